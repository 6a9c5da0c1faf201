package com.vmops.usage.mediation;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.platform.model.ProductUsageData;
import com.citrix.cpbm.platform.model.UsageData;
import com.vmops.usage.model.UserDailyUsage;
import com.vmops.usage.persistence.UserDailyUsageDAO;

/**
 * Stores mediated usage as the users' daily usage: one row a user, product and day (the day the
 * usage started).
 */
@Component
@Transactional
public class DailyUsageWriter {

    @Autowired
    private UserDailyUsageDAO userDailyUsageDAO;

    /**
     * Adds the usage to the day's rows. A new row carries on the billing period total of the
     * user's latest earlier row of the product, unless the usage opens a new billing period.
     */
    public void write(Map<UsageData, List<ProductUsageData>> productUsageData, boolean newBillingPeriod) {
        for (Map.Entry<UsageData, List<ProductUsageData>> entry : productUsageData.entrySet()) {
            UsageData usageData = entry.getKey();
            Date day = DateUtils.truncate(usageData.getStartDate(), Calendar.DATE);
            for (ProductUsageData usage : entry.getValue()) {
                UserDailyUsage row = userDailyUsageDAO.findLatest(usageData.getTenantId(), usageData.getUserId(),
                        usage.getProduct(), day);
                if (row == null || row.getUsageDate().getTime() != day.getTime()) {
                    row = userDailyUsageDAO.save(new UserDailyUsage(usageData.getTenantId(), usageData.getUserId(),
                            usage.getProduct(), day, row == null || newBillingPeriod ? BigDecimal.ZERO
                                    : row.getBillingPeriodUsage()));
                }
                row.add(usage.getDailyUsage());
            }
        }
    }
}
