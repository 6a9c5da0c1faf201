package com.citrix.cpbm.platform.spi;

/**
 * A connector that keeps accounts and users of the outside service in step with the portal.
 */
public interface Connector extends BaseConnector {

    AccountLifecycleHandler getAccountLifeCycleHandler();

    UserLifecycleHandler getUserLifeCycleHandler();
}
