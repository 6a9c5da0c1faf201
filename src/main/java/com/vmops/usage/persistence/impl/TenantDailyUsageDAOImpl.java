/*
 * Hibernate queries over tenant daily usage: one day's rows for a tenant, and usage summed per
 * channel and product over a date range. Both getAggregatedUsage methods share the query built by
 * aggregate and differ only in the condition that picks the channels.
 */
package com.vmops.usage.persistence.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Repository;

import com.vmops.model.BillingGroup;
import com.vmops.model.Channel;
import com.vmops.model.Product;
import com.vmops.persistence.impl.GenericHibernateDAO;
import com.vmops.usage.model.ChannelUsage;
import com.vmops.usage.model.TenantDailyUsage;
import com.vmops.usage.persistence.TenantDailyUsageDAO;

@Repository
public class TenantDailyUsageDAOImpl extends GenericHibernateDAO<TenantDailyUsage, Long> implements TenantDailyUsageDAO {

    @Override
    public List<TenantDailyUsage> findByDay(Long tenantId, Date day, int page, int pageSize) {
        // Half-open range from the day up to the next day, so rows at any time of that day match;
        // the day is expected at midnight, and a later time would shift the window.
        return page(page, pageSize, "from TenantDailyUsage where tenantId = ? and usageDate >= ? and usageDate < ?"
                + " order by id", tenantId, day, DateUtils.addDays(day, 1));
    }

    @Override
    public List<ChannelUsage> getAggregatedUsage(Channel channel, Date start, Date end, Product product) {
        // The scope fragments are fixed strings in this class, and only values go through
        // parameters.
        return aggregate("c = ?", channel, start, end, product);
    }

    @Override
    public List<ChannelUsage> getAggregatedUsage(BillingGroup billingGroup, Date start, Date end, Product product) {
        return aggregate("c.billingGroup = ?", billingGroup, start, end, product);
    }

    private List<ChannelUsage> aggregate(String scope, Object scopeValue, Date start, Date end, Product product) {
        // Tenants are joined to their source channel, so tenants without one are left out; between
        // includes both the start and the end.
        String hql = "select c.id, d.product.id, sum(d.dailyUsage) from TenantDailyUsage d, Tenant t"
                + " join t.sourceChannel c where t.id = d.tenantId and " + scope + " and d.usageDate between ? and ?";
        List<Object[]> rows;
        if (product == null) {
            // Without a product the query gives one row per channel and product; with one, the
            // extra condition leaves a single product per channel, so ordering by channel is
            // enough.
            rows = list(hql + " group by c.id, d.product.id order by c.id, d.product.id", scopeValue, start, end);
        } else {
            rows = list(hql + " and d.product = ? group by c.id, d.product.id order by c.id", scopeValue, start, end,
                    product);
        }
        List<ChannelUsage> usages = new ArrayList<ChannelUsage>();
        for (Object[] row : rows) {
            // Each row holds ids, so the channel and product are loaded through the session and
            // the sum is read as a BigDecimal; a channel with no usage in the range gives no row
            // at all.
            usages.add(new ChannelUsage((Channel) getSession().get(Channel.class, (Long) row[0]),
                    (Product) getSession().get(Product.class, (Long) row[1]), (BigDecimal) row[2]));
        }
        return usages;
    }
}
