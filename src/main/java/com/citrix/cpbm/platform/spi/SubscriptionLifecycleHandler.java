package com.citrix.cpbm.platform.spi;

import com.vmops.model.Subscription;

/**
 * Told of the life of a subscription on a cloud service instance.
 */
public interface SubscriptionLifecycleHandler {

    /**
     * Creates the resources the subscription covers.
     */
    void provision(Subscription subscription);

    /**
     * Whether the subscription may cover its resources as they are on the service instance now.
     */
    boolean validate(Subscription subscription);

    void destroy(Subscription subscription);
}
