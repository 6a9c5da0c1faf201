/*
 * Hibernate queries for tenant billing-period rows, each paged through the inherited page helper
 * and ordered by id so that pages stay stable between calls.
 */
package com.vmops.usage.persistence.impl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.persistence.impl.GenericHibernateDAO;
import com.vmops.usage.model.TenantUsage;
import com.vmops.usage.persistence.TenantUsageDAO;

@Repository
public class TenantUsageDAOImpl extends GenericHibernateDAO<TenantUsage, Long> implements TenantUsageDAO {

    @Override
    public List<TenantUsage> findForBilling(Long tenantId, Date date, int page, int pageSize) {
        // The date is bound twice, once for each bound, and both bounds are inclusive; if periods
        // overlap, each one containing the date is returned.
        return page(page, pageSize, "from TenantUsage where tenantId = ? and billingPeriodStartDate <= ?"
                + " and billingPeriodEndDate >= ? order by id", tenantId, date, date);
    }

    @Override
    public List<TenantUsage> findUnrated(Long tenantId, int page, int pageSize) {
        // A null spend marks the row as unrated.
        return page(page, pageSize, "from TenantUsage where tenantId = ? and spendToDate is null order by id", tenantId);
    }

    @Override
    public List<TenantUsage> findByTenant(Long tenantId, int page, int pageSize) {
        return page(page, pageSize, "from TenantUsage where tenantId = ? order by id", tenantId);
    }
}
