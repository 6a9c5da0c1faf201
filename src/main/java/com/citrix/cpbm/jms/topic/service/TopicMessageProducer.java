package com.citrix.cpbm.jms.topic.service;

import com.citrix.cpbm.jms.topic.PortalJmsTopic;

/**
 * Publishes messages on the portal's JMS topic.
 */
public interface TopicMessageProducer {

    void send(PortalJmsTopic message);
}
