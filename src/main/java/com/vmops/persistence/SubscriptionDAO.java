package com.vmops.persistence;

import java.util.List;

import com.vmops.model.ProductBundle;
import com.vmops.model.ServiceInstance;
import com.vmops.model.Subscription;
import com.vmops.model.Subscription.State;
import com.vmops.model.SubscriptionHandle;
import com.vmops.model.Tenant;
import com.vmops.model.User;

public interface SubscriptionDAO extends GenericDAO<Subscription, Long> {

    Subscription findByUuid(String uuid);

    /**
     * The tenant's subscriptions, narrowed by every other argument that is given. Pages are
     * numbered from 1; a page size of 0 gives them all.
     */
    List<Subscription> findByState(Tenant tenant, User user, ProductBundle productBundle,
            ServiceInstance serviceInstance, int page, int pageSize, State state);

    /**
     * The handles of every subscription that covers the resource, newest first.
     */
    List<SubscriptionHandle> findHandles(String resourceHandle, String serviceInstanceUuid, String resourceType);
}
