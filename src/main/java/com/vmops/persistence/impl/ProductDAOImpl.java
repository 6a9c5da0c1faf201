/*
 * Serves product queries: it lists the distinct products reached through mediation rules under
 * optional filters, and it looks up a mediation rule or discriminator by id, throwing when none
 * exists instead of returning null. The listing builds its HQL and its parameter list side by side
 * and hands both to the SearchParams form of page.
 */
package com.vmops.persistence.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.stereotype.Repository;

import com.vmops.model.MediationRule;
import com.vmops.model.MediationRuleDiscriminator;
import com.vmops.model.Product;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceUsageType;
import com.vmops.persistence.ProductDAO;
import com.vmops.portal.config.SearchParams;

@Repository
public class ProductDAOImpl extends GenericHibernateDAO<Product, Long> implements ProductDAO {

    @Override
    public MediationRule findMediationRule(Long id) {
        // Unlike find, a missing rule raises ObjectRetrievalFailureException rather than returning
        // null.
        return load(MediationRule.class, id);
    }

    @Override
    public MediationRuleDiscriminator findMediationRuleDiscriminator(Long id) {
        return load(MediationRuleDiscriminator.class, id);
    }

    @Override
    public List<Product> listProductsForTheRevisionGiven(ServiceInstance serviceInstance,
            ServiceUsageType serviceUsageType, Revision revision, String namePattern, SearchParams searchParams) {
        // Starting with 1 = 1 lets each optional filter be appended as " and ..." whatever came
        // before, and distinct collapses a product reached through several rules into one row.
        StringBuilder hql = new StringBuilder("select distinct p from MediationRule r join r.product p where 1 = 1");
        List<Object> params = new ArrayList<Object>();
        if (serviceInstance != null) {
            hql.append(" and r.serviceInstance = ?");
            params.add(serviceInstance);
        }
        if (serviceUsageType != null) {
            hql.append(" and r.serviceUsageType = ?");
            params.add(serviceUsageType);
        }
        if (revision != null) {
            hql.append(" and r.revision = ?");
            params.add(revision);
        }
        // The pattern is bound unchanged, so any wildcards for like must already be in it.
        if (namePattern != null) {
            hql.append(" and p.name like ?");
            params.add(namePattern);
        }
        // Each appended clause added its value in the same order, which keeps params aligned with
        // the placeholders.
        return page(searchParams, hql.append(" order by p.id").toString(), params.toArray());
    }

    private <X> X load(Class<X> type, Long id) {
        // type.cast gives a typed result without an unchecked cast; a null passes through cast and
        // is caught below.
        X entity = type.cast(getSession().get(type, id));
        if (entity == null) {
            throw new ObjectRetrievalFailureException(type, id);
        }
        return entity;
    }
}
