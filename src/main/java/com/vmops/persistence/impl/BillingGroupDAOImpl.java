/*
 * Wraps the inherited find, list, save and first helpers to look up billing groups by id or name,
 * list them by id and create them.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.BillingGroup;
import com.vmops.persistence.BillingGroupDAO;

@Repository
public class BillingGroupDAOImpl extends GenericHibernateDAO<BillingGroup, Long> implements BillingGroupDAO {

    @Override
    public BillingGroup getBillingGroup(long id) {
        // The primitive id is boxed to a Long for the inherited find.
        return find(id);
    }

    @Override
    public List<BillingGroup> getBillingGroups() {
        return list("from BillingGroup order by id");
    }

    @Override
    public BillingGroup createBillingGroup(BillingGroup billingGroup) {
        return save(billingGroup);
    }

    @Override
    public BillingGroup findByName(String name) {
        return first("from BillingGroup where name = ?", name);
    }
}
