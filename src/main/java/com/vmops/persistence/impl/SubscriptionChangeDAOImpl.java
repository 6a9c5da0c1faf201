/*
 * Lists the changes that target one subscription.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionChange;
import com.vmops.persistence.SubscriptionChangeDAO;

@Repository
public class SubscriptionChangeDAOImpl extends GenericHibernateDAO<SubscriptionChange, Long> implements
        SubscriptionChangeDAO {

    @Override
    public List<SubscriptionChange> findByTarget(Subscription targetSubscription) {
        // Changes are sorted by date with no tie-breaker, so changes with equal dates come in no
        // fixed order.
        return list("from SubscriptionChange where targetSubscription = ? order by date", targetSubscription);
    }
}
