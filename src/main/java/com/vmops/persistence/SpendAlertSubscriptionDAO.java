package com.vmops.persistence;

import java.util.List;

import com.vmops.model.SpendAlertSubscription;
import com.vmops.model.Tenant;
import com.vmops.model.User;

/**
 * Pages are numbered from 1; a page size of 0 gives every row.
 */
public interface SpendAlertSubscriptionDAO extends GenericDAO<SpendAlertSubscription, Long> {

    List<SpendAlertSubscription> findByTenant(Tenant tenant, int page, int perPage);

    /**
     * The tenant's subscriptions held by users of the tenant itself.
     */
    List<SpendAlertSubscription> findByAccountHolder(Tenant tenant, int page, int perPage);

    List<SpendAlertSubscription> findByUser(User user, int page, int perPage);
}
