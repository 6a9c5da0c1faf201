/*
 * Finds tenants by account id, by uuid, by numeric id or by any single property.
 */
package com.vmops.persistence.impl;

import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

import com.vmops.model.Tenant;
import com.vmops.persistence.TenantDAO;

@Repository
public class TenantDAOImpl extends GenericHibernateDAO<Tenant, Long> implements TenantDAO {

    @Override
    public Tenant findByAccountId(String accountId) {
        return first("from Tenant where accountId = ?", accountId);
    }

    @Override
    public Tenant findByTenantId(String tenantId) {
        // The id text is parsed as a Long primary key.
        return find(tenantId);
    }

    @Override
    public Tenant findByUuid(String uuid) {
        return first("from Tenant where uuid = ?", uuid);
    }

    @Override
    public Tenant findByParam(String param, Object value) {
        // The id property is compared as a Long, so a textual id is parsed first; other values are
        // used as given.
        if ("id".equals(param) && value instanceof String) {
            value = Long.valueOf((String) value);
        }
        // uniqueResult returns null when nothing matches and throws when several rows match.
        return (Tenant) createCriteria().add(Restrictions.eq(param, value)).uniqueResult();
    }
}
