package com.vmops.internal.service;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.vmops.model.BillingGroup;
import com.vmops.model.Channel;
import com.vmops.model.MediationConfiguration;
import com.vmops.model.MediationConfiguration.MediationProperty;
import com.vmops.model.Product;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.usage.model.ChannelUsage;
import com.vmops.usage.model.TenantDailyUsage;
import com.vmops.usage.model.TenantUsage;
import com.vmops.usage.model.UserUsage;

/**
 * Usage of tenants and users, and the mediation settings. The paged variants take a page counted
 * from 1 and a page size.
 */
public interface UsageService {

    TenantUsage getTenantUsageById(Long id);

    /**
     * The tenant's usage of the billing period that contains the billing date.
     */
    List<TenantUsage> getTenantUsagesForBilling(Tenant tenant, Calendar billingDate);

    List<TenantUsage> getTenantUsagesForBilling(Tenant tenant, Calendar billingDate, int page, int pageSize);

    List<UserUsage> getUserUsagesForBilling(User user, Calendar billingDate);

    List<UserUsage> getUserUsagesForBilling(User user, Calendar billingDate, int page, int pageSize);

    /**
     * The tenant's daily usage of the day.
     */
    List<TenantDailyUsage> getTenantDailyUsagesForBilling(Tenant tenant, Calendar usageDate);

    List<TenantDailyUsage> getTenantDailyUsagesForBilling(Tenant tenant, Calendar usageDate, int page, int pageSize);

    List<TenantUsage> getTenantUsages(Tenant tenant);

    List<TenantUsage> getTenantUsages(Tenant tenant, int page, int pageSize);

    /**
     * Usage not rated yet: with no spend.
     */
    List<TenantUsage> getUnratedUsages(Tenant tenant);

    List<TenantUsage> getUnratedUsages(Tenant tenant, int page, int pageSize);

    List<UserUsage> getUnratedUsages(User user);

    List<UserUsage> getUnratedUsages(User user, int page, int pageSize);

    /**
     * Sets usage and spend of the tenant's billing period that contains the date back to zero.
     */
    void resetUsage(Tenant tenant, Calendar billingDate);

    /**
     * The usage of the channel's tenants per product (only the product given, if any), or null if
     * they have none in the span.
     */
    List<ChannelUsage> getAggregatedUsage(Channel channel, Date start, Date end, Product product);

    /**
     * As for a channel, per channel of the billing group.
     */
    List<ChannelUsage> getAggregatedUsage(BillingGroup billingGroup, Date start, Date end, Product product);

    List<MediationConfiguration> getAllMediationConfigurations();

    Map<String, List<MediationConfiguration>> getAllMediationConfigurationsByConfigSets();

    /**
     * The value of the property in the set, or null.
     */
    String getPropertyValueForConfigSet(List<MediationConfiguration> configSet, MediationProperty property);

    MediationConfiguration getGlobalMediationPropertyByName(MediationProperty property);

    /**
     * The tenant's own value of the property, or null.
     */
    String getValueOfMediationPropertyForTenant(Tenant tenant, MediationProperty property);
}
