package common;

import org.easymock.EasyMock;

import com.citrix.cpbm.platform.spi.CloudConnector;
import com.citrix.cpbm.platform.spi.SubscriptionLifecycleHandler;

/**
 * The mocks of one cloud service instance (see {@link MockOSSInstance}): fresh EasyMock mocks in
 * record state, which the test itself records and replays. The connector hands out the handler.
 */
public class MockCloudInstance {

    private CloudConnector cloudConnector;

    private SubscriptionLifecycleHandler subscriptionLifecycleHandler;

    public MockCloudInstance() {
        this.cloudConnector = EasyMock.createMock(CloudConnector.class);
        this.subscriptionLifecycleHandler = EasyMock.createMock(SubscriptionLifecycleHandler.class);
        EasyMock.expect(cloudConnector.getSubscriptionLifeCycleHandler()).andReturn(subscriptionLifecycleHandler)
                .anyTimes();
    }

    public CloudConnector getCloudConnector() {
        return cloudConnector;
    }

    public SubscriptionLifecycleHandler getSubscriptionLifecycleHandler() {
        return subscriptionLifecycleHandler;
    }
}
