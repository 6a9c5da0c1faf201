package com.vmops.usage.mediation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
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
     * Adds the usage to the day's rows, in day order. A new row carries on the billing period
     * total of the user's latest earlier row of the product, unless the usage opens a new billing
     * period, which starts on the write's first day.
     */
    public void write(Map<UsageData, List<ProductUsageData>> productUsageData, boolean newBillingPeriod) {
        List<UsageData> usageDataByDay = new ArrayList<UsageData>(productUsageData.keySet());
        Collections.sort(usageDataByDay, new Comparator<UsageData>() {
            @Override
            public int compare(UsageData first, UsageData second) {
                return first.getStartDate().compareTo(second.getStartDate());
            }
        });
        Date periodStart = null;
        for (UsageData usageData : usageDataByDay) {
            Date day = DateUtils.truncate(usageData.getStartDate(), Calendar.DATE);
            if (periodStart == null) {
                periodStart = day;
            }
            for (ProductUsageData usage : productUsageData.get(usageData)) {
                UserDailyUsage row = userDailyUsageDAO.findLatest(usageData.getTenantId(), usageData.getUserId(),
                        usage.getProduct(), day);
                if (row == null || row.getUsageDate().getTime() != day.getTime()) {
                    row = userDailyUsageDAO.save(new UserDailyUsage(usageData.getTenantId(), usageData.getUserId(),
                            usage.getProduct(), day, row == null || newBillingPeriod
                                    && row.getUsageDate().getTime() < periodStart.getTime() ? BigDecimal.ZERO
                                    : row.getBillingPeriodUsage()));
                }
                row.add(usage.getDailyUsage());
            }
        }
    }
}
