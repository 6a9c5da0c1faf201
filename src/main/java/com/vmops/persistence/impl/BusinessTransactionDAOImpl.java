/*
 * Lists a tenant's business transactions in the given states and scope, ordered by id, optionally
 * one page at a time. The query is built with Hibernate Criteria.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import com.vmops.model.Tenant;
import org.springframework.stereotype.Repository;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.vmops.persistence.BusinessTransactionDAO;

@Repository
public class BusinessTransactionDAOImpl extends GenericHibernateDAO<BusinessTransaction, Long> implements BusinessTransactionDAO {

    @Override
    @SuppressWarnings("unchecked")
    public List<BusinessTransaction> findByTenant(Tenant tenant, BusinessTransaction.State[] states,
            BusinessTransaction.Scope scope, int page, int perPage) {
        // Restrictions.in treats the states array as the set of allowed states.
        Criteria criteria = createCriteria().add(Restrictions.eq("tenant", tenant))
                .add(Restrictions.in("state", states)).add(Restrictions.eq("scope", scope)).addOrder(Order.asc("id"));
        // A page size of zero or less returns every match. Otherwise the offset is page times page
        // size, so page 2 with 10 per page starts at row 20 and page 0 starts at row 0.
        if (perPage > 0) {
            criteria.setFirstResult(page * perPage).setMaxResults(perPage);
        }
        return criteria.list();
    }
}
