package com.vmops.usage.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.persistence.GenericDAO;
import com.vmops.usage.model.TenantUsage;

/**
 * Paged lookups take a page counted from 1 and a page size; size 0 gives all rows.
 */
public interface TenantUsageDAO extends GenericDAO<TenantUsage, Long> {

    /**
     * The tenant's usage of the billing period that contains the date.
     */
    List<TenantUsage> findForBilling(Long tenantId, Date date, int page, int pageSize);

    List<TenantUsage> findUnrated(Long tenantId, int page, int pageSize);

    List<TenantUsage> findByTenant(Long tenantId, int page, int pageSize);
}
