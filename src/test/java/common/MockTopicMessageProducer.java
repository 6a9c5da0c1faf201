package common;

import com.citrix.cpbm.jms.topic.PortalJmsTopic;
import com.citrix.cpbm.jms.topic.service.TopicMessageProducer;

/**
 * 
 * Mock message producer that can be used during test random scenario.
 */
public class MockTopicMessageProducer implements TopicMessageProducer {

    /**
     * Every message is dropped; nothing is queued or delivered.
     */
    @Override
    public void send(PortalJmsTopic message) {
        // Do Nothing
    }

}
