package com.vmops.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionBillingInfo;
import com.vmops.model.Tenant;

public interface SubscriptionBillingInfoDAO extends GenericDAO<SubscriptionBillingInfo, Long> {

    SubscriptionBillingInfo findBySubscription(Subscription subscription);

    /**
     * The billing infos of the tenant's active subscriptions due for renewal by the date, soonest
     * first. Pages are numbered from 1; a page size of 0 gives all.
     */
    List<SubscriptionBillingInfo> findDueForRenewal(Tenant tenant, Date date, int page, int pageSize);
}
