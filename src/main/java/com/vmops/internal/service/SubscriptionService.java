package com.vmops.internal.service;

import java.util.List;

import com.vmops.model.Subscription;
import com.vmops.model.Tenant;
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
}
