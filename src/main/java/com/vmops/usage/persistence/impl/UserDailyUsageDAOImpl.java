/*
 * Hibernate lookups of a user's most recent daily usage row, each returning the first row of a
 * descending query, or null when there is none.
 */
package com.vmops.usage.persistence.impl;

import java.util.Date;

import org.springframework.stereotype.Repository;

import com.vmops.model.Product;
import com.vmops.persistence.impl.GenericHibernateDAO;
import com.vmops.usage.model.UserDailyUsage;
import com.vmops.usage.persistence.UserDailyUsageDAO;

@Repository
public class UserDailyUsageDAOImpl extends GenericHibernateDAO<UserDailyUsage, Long> implements UserDailyUsageDAO {

    @Override
    public UserDailyUsage findLatest(Long tenantId, Long userId) {
        // Rows on the same date are ordered by the higher id, so the row inserted last comes
        // first.
        return first("from UserDailyUsage where tenantId = ? and userId = ? order by usageDate desc, id desc",
                tenantId, userId);
    }

    @Override
    public UserDailyUsage findLatest(Long tenantId, Long userId, Product product, Date upTo) {
        // Rows dated on the day itself are included, which lets DailyUsageWriter recognise that
        // day's row by comparing its date.
        return first("from UserDailyUsage where tenantId = ? and userId = ? and product = ? and usageDate <= ?"
                + " order by usageDate desc", tenantId, userId, product, upTo);
    }
}
