package com.vmops.internal.service;

import java.util.List;
import java.util.Map;

import com.vmops.model.ProductBundle;
import com.vmops.model.ServiceInstance;
import com.vmops.model.Subscription;
import com.vmops.model.Subscription.State;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.usage.model.BillingPeriodDates;

/**
 * The subscriptions of tenants to product bundles.
 */
public interface SubscriptionService {

    Subscription locateSubscriptionById(Long id);

    Subscription get(String uuid);

    /**
     * The tenant's active subscriptions due for renewal by the end of the billing period. Pages are
     * numbered from 1.
     */
    List<Subscription> getSubscriptionsDueForRenewal(Tenant tenant, BillingPeriodDates billingPeriodDates, int page,
            int pageSize);

    /**
     * Subscribes the user's tenant, for the user, to the bundle (none for a utility subscription)
     * on a resource type of the service instance.
     *
     * @param provision whether the service instance is to create the resources now
     * @param activate whether the subscription starts at once
     * @param derivedFrom the subscription this one replaces, if any
     * @param configurationData the resource settings the subscription is made for
     */
    Subscription createSubscription(User user, ProductBundle productBundle, String serviceInstanceUuid,
            String resourceTypeName, boolean provision, boolean activate, Subscription derivedFrom,
            Map<String, String> configurationData);

    Subscription updateSubscription(Subscription subscription);

    /**
     * Ends the subscription now; the service instance removes its resources if asked.
     */
    void terminateSubscription(Subscription subscription, boolean destroyResources);

    /**
     * The tenant's subscriptions in the state, narrowed to the user, bundle and service instance
     * when given. Pages are numbered from 1; a page size of 0 gives them all.
     */
    List<Subscription> findAllSubscriptionsByState(Tenant tenant, User user, ProductBundle productBundle,
            ServiceInstance serviceInstance, int page, int pageSize, State state);

    /**
     * The subscription that covers the resource: the one whose handle on it is active, else the
     * newest that had it; null if none.
     */
    Subscription locateSubscriptionByResourceHandle(String resourceHandle, String serviceInstanceUuid,
            String resourceType);

    /**
     * Whether the service instance accepts the subscription for its resources as they are now.
     */
    boolean validate(Subscription subscription);
}
