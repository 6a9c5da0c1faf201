package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Subscription;
import com.vmops.persistence.SubscriptionDAO;

@Repository
public class SubscriptionDAOImpl extends GenericHibernateDAO<Subscription, Long> implements SubscriptionDAO {

    @Override
    public Subscription findByUuid(String uuid) {
        return first("from Subscription where uuid = ?", uuid);
    }
}
