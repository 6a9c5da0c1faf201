package com.vmops.usage.persistence;

import java.util.Date;

import com.vmops.model.Product;
import com.vmops.persistence.GenericDAO;
import com.vmops.usage.model.UserDailyUsage;

public interface UserDailyUsageDAO extends GenericDAO<UserDailyUsage, Long> {

    /**
     * The user's latest row of any product, or null.
     */
    UserDailyUsage findLatest(Long tenantId, Long userId);

    /**
     * The user's latest row of the product up to the day, or null.
     */
    UserDailyUsage findLatest(Long tenantId, Long userId, Product product, Date upTo);
}
