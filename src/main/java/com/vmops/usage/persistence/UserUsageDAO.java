/*
 * Paged lookups of a user's billing-period usage rows, either by a date inside the period or by a
 * missing spend.
 */
package com.vmops.usage.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.persistence.GenericDAO;
import com.vmops.usage.model.UserUsage;

/**
 * Paged lookups as in {@link TenantUsageDAO}.
 */
public interface UserUsageDAO extends GenericDAO<UserUsage, Long> {

    /**
     * Rows whose period, with both bounds inclusive, contains the date.
     */
    List<UserUsage> findForBilling(Long userId, Date date, int page, int pageSize);

    /**
     * Rows that have no spend yet.
     */
    List<UserUsage> findUnrated(Long userId, int page, int pageSize);
}
