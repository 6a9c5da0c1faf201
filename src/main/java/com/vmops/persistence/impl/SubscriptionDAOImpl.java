/*
 * Queries subscriptions by uuid or by tenant with optional filters, and lists the subscription
 * handles for a resource.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

import com.vmops.model.ProductBundle;
import com.vmops.model.ServiceInstance;
import com.vmops.model.Subscription;
import com.vmops.model.Subscription.State;
import com.vmops.model.SubscriptionHandle;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.SubscriptionDAO;

@Repository
public class SubscriptionDAOImpl extends GenericHibernateDAO<Subscription, Long> implements SubscriptionDAO {

    @Override
    public Subscription findByUuid(String uuid) {
        return first("from Subscription where uuid = ?", uuid);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Subscription> findByState(Tenant tenant, User user, ProductBundle productBundle,
            ServiceInstance serviceInstance, int page, int pageSize, State state) {
        // The tenant filter is always applied. Each other filter is added only when its argument
        // is non-null, so passing null widens the search.
        Criteria criteria = createCriteria().add(Restrictions.eq("tenant", tenant));
        if (user != null) {
            criteria.add(Restrictions.eq("user", user));
        }
        if (productBundle != null) {
            criteria.add(Restrictions.eq("productBundle", productBundle));
        }
        if (serviceInstance != null) {
            criteria.add(Restrictions.eq("serviceInstance", serviceInstance));
        }
        if (state != null) {
            criteria.add(Restrictions.eq("state", state));
        }
        // Pages count from 1: page 2 with size 25 skips 25 rows. A size of 0 or less returns every
        // match.
        if (pageSize > 0) {
            criteria.setFirstResult((page - 1) * pageSize).setMaxResults(pageSize);
        }
        // Ordering by id keeps pages from overlapping between calls.
        return criteria.addOrder(Order.asc("id")).list();
    }

    @Override
    public List<SubscriptionHandle> findHandles(String resourceHandle, String serviceInstanceUuid, String resourceType) {
        // Handles must match on handle, service instance and resource type together, and they come
        // newest id first.
        return list("from SubscriptionHandle where handle = ? and serviceInstanceUuid = ? and resourceType = ? order by id desc",
                resourceHandle, serviceInstanceUuid, resourceType);
    }
}
