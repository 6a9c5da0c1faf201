package com.citrix.cpbm.platform.spi;

/**
 * A connector to a cloud platform.
 */
public interface CloudConnector extends Connector {

    SubscriptionLifecycleHandler getSubscriptionLifeCycleHandler();
}
