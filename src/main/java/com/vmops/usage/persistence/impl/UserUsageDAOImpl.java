/*
 * Hibernate queries for a user's billing-period rows, paged and ordered by id in the same way as
 * for tenants.
 */
package com.vmops.usage.persistence.impl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.persistence.impl.GenericHibernateDAO;
import com.vmops.usage.model.UserUsage;
import com.vmops.usage.persistence.UserUsageDAO;

@Repository
public class UserUsageDAOImpl extends GenericHibernateDAO<UserUsage, Long> implements UserUsageDAO {

    @Override
    public List<UserUsage> findForBilling(Long userId, Date date, int page, int pageSize) {
        // Filtered by user id only, with both period bounds inclusive and the date bound once for
        // each bound.
        return page(page, pageSize, "from UserUsage where userId = ? and billingPeriodStartDate <= ?"
                + " and billingPeriodEndDate >= ? order by id", userId, date, date);
    }

    @Override
    public List<UserUsage> findUnrated(Long userId, int page, int pageSize) {
        // A null spend selects the rows that are not yet rated.
        return page(page, pageSize, "from UserUsage where userId = ? and spendToDate is null order by id", userId);
    }
}
