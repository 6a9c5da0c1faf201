package com.vmops.internal.service;

import java.util.List;

import com.vmops.model.SpendAlertSubscription;
import com.vmops.model.Tenant;
import com.vmops.model.User;

/**
 * The spend alerts users subscribe to. Pages are numbered from 1.
 */
public interface NotificationService {

    SpendAlertSubscription saveSubscription(SpendAlertSubscription subscription);

    List<SpendAlertSubscription> getAllSubscriptions(Tenant tenant);

    List<SpendAlertSubscription> getAllSubscriptions(Tenant tenant, int page, int perPage);

    /**
     * The tenant's subscriptions held by users of the tenant itself.
     */
    List<SpendAlertSubscription> getSubscriptionsOnAccountHolder(Tenant tenant);

    List<SpendAlertSubscription> getSubscriptionsOnAccountHolder(Tenant tenant, int page, int perPage);

    List<SpendAlertSubscription> getUserSubscriptions(User user);

    List<SpendAlertSubscription> getUserSubscriptions(User user, int page, int perPage);
}
