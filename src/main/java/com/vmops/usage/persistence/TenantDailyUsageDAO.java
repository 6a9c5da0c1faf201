package com.vmops.usage.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.model.BillingGroup;
import com.vmops.model.Channel;
import com.vmops.model.Product;
import com.vmops.persistence.GenericDAO;
import com.vmops.usage.model.ChannelUsage;
import com.vmops.usage.model.TenantDailyUsage;

public interface TenantDailyUsageDAO extends GenericDAO<TenantDailyUsage, Long> {

    /**
     * The tenant's rows of the day, paged as in {@link TenantUsageDAO}.
     */
    List<TenantDailyUsage> findByDay(Long tenantId, Date day, int page, int pageSize);

    /**
     * The daily usage of the channel's tenants from start to end, summed per product (only the
     * given product, if any).
     */
    List<ChannelUsage> getAggregatedUsage(Channel channel, Date start, Date end, Product product);

    /**
     * As for a channel, per channel of the billing group.
     */
    List<ChannelUsage> getAggregatedUsage(BillingGroup billingGroup, Date start, Date end, Product product);
}
