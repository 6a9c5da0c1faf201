package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionChange;

public interface SubscriptionChangeDAO extends GenericDAO<SubscriptionChange, Long> {

    /**
     * The changes that moved a resource to the subscription, oldest first.
     */
    List<SubscriptionChange> findByTarget(Subscription targetSubscription);
}
