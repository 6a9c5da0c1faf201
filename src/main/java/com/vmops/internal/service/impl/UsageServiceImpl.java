/*
 * Spring service that answers usage and mediation-configuration queries by passing them to four
 * DAOs. Each unpaged overload calls its paged twin with page 0 and page size 0. The paged method
 * turns the tenant or user into its id and the Calendar into a Date before calling the DAO.
 * resetUsage reads a tenant's billing usages through that same path and zeroes them in place.
 * Mediation configurations come back as flat rows, which are either grouped by config set or
 * searched by property name.
 */
package com.vmops.internal.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.UsageService;
import com.vmops.model.BillingGroup;
import com.vmops.model.Channel;
import com.vmops.model.MediationConfiguration;
import com.vmops.model.MediationConfiguration.MediationProperty;
import com.vmops.model.Product;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.MediationConfigurationDAO;
import com.vmops.usage.model.ChannelUsage;
import com.vmops.usage.model.TenantDailyUsage;
import com.vmops.usage.model.TenantUsage;
import com.vmops.usage.model.UserUsage;
import com.vmops.usage.persistence.TenantDailyUsageDAO;
import com.vmops.usage.persistence.TenantUsageDAO;
import com.vmops.usage.persistence.UserUsageDAO;

@Service
@Transactional
public class UsageServiceImpl implements UsageService {

    @Autowired
    private TenantUsageDAO tenantUsageDAO;

    @Autowired
    private UserUsageDAO userUsageDAO;

    @Autowired
    private TenantDailyUsageDAO tenantDailyUsageDAO;

    @Autowired
    private MediationConfigurationDAO mediationConfigurationDAO;

    @Override
    public TenantUsage getTenantUsageById(Long id) {
        return tenantUsageDAO.find(id);
    }

    @Override
    public List<TenantUsage> getTenantUsagesForBilling(Tenant tenant, Calendar billingDate) {
        // Page 0 with page size 0 is what every unpaged overload passes; how those values limit
        // the result is decided by the DAO.
        return getTenantUsagesForBilling(tenant, billingDate, 0, 0);
    }

    @Override
    public List<TenantUsage> getTenantUsagesForBilling(Tenant tenant, Calendar billingDate, int page, int pageSize) {
        // Both tenant and billingDate are dereferenced before the DAO call, so a null for either
        // throws NullPointerException here.
        return tenantUsageDAO.findForBilling(tenant.getId(), billingDate.getTime(), page, pageSize);
    }

    @Override
    public List<UserUsage> getUserUsagesForBilling(User user, Calendar billingDate) {
        return getUserUsagesForBilling(user, billingDate, 0, 0);
    }

    @Override
    public List<UserUsage> getUserUsagesForBilling(User user, Calendar billingDate, int page, int pageSize) {
        return userUsageDAO.findForBilling(user.getId(), billingDate.getTime(), page, pageSize);
    }

    @Override
    public List<TenantDailyUsage> getTenantDailyUsagesForBilling(Tenant tenant, Calendar usageDate) {
        return getTenantDailyUsagesForBilling(tenant, usageDate, 0, 0);
    }

    @Override
    public List<TenantDailyUsage> getTenantDailyUsagesForBilling(Tenant tenant, Calendar usageDate, int page,
            int pageSize) {
        // DateUtils.truncate with Calendar.DATE drops hours, minutes, seconds and milliseconds on
        // a new Date, so a usage date of 14:35 is matched as midnight of that day and the caller's
        // Calendar is left unchanged.
        return tenantDailyUsageDAO.findByDay(tenant.getId(), DateUtils.truncate(usageDate.getTime(), Calendar.DATE),
                page, pageSize);
    }

    @Override
    public List<TenantUsage> getTenantUsages(Tenant tenant) {
        return getTenantUsages(tenant, 0, 0);
    }

    @Override
    public List<TenantUsage> getTenantUsages(Tenant tenant, int page, int pageSize) {
        return tenantUsageDAO.findByTenant(tenant.getId(), page, pageSize);
    }

    @Override
    public List<TenantUsage> getUnratedUsages(Tenant tenant) {
        return getUnratedUsages(tenant, 0, 0);
    }

    @Override
    public List<TenantUsage> getUnratedUsages(Tenant tenant, int page, int pageSize) {
        return tenantUsageDAO.findUnrated(tenant.getId(), page, pageSize);
    }

    @Override
    public List<UserUsage> getUnratedUsages(User user) {
        return getUnratedUsages(user, 0, 0);
    }

    @Override
    public List<UserUsage> getUnratedUsages(User user, int page, int pageSize) {
        return userUsageDAO.findUnrated(user.getId(), page, pageSize);
    }

    @Override
    public void resetUsage(Tenant tenant, Calendar billingDate) {
        // Only the usages returned by the unpaged billing query are touched; an empty result
        // changes nothing.
        for (TenantUsage usage : getTenantUsagesForBilling(tenant, billingDate)) {
            // Usage and spend are both set to BigDecimal.ZERO on the loaded objects; nothing is
            // saved explicitly here.
            usage.setUsageToDate(BigDecimal.ZERO);
            usage.setSpendToDate(BigDecimal.ZERO);
        }
    }

    @Override
    public List<ChannelUsage> getAggregatedUsage(Channel channel, Date start, Date end, Product product) {
        // Callers get null, not an empty list, when the DAO finds no rows.
        return nullIfEmpty(tenantDailyUsageDAO.getAggregatedUsage(channel, start, end, product));
    }

    @Override
    public List<ChannelUsage> getAggregatedUsage(BillingGroup billingGroup, Date start, Date end, Product product) {
        return nullIfEmpty(tenantDailyUsageDAO.getAggregatedUsage(billingGroup, start, end, product));
    }

    /**
     * An empty list becomes null, and a non-empty list is returned as the same object; a null
     * argument would throw NullPointerException.
     */
    private List<ChannelUsage> nullIfEmpty(List<ChannelUsage> usages) {
        return usages.isEmpty() ? null : usages;
    }

    @Override
    public List<MediationConfiguration> getAllMediationConfigurations() {
        return mediationConfigurationDAO.findAllConfigurations();
    }

    @Override
    public Map<String, List<MediationConfiguration>> getAllMediationConfigurationsByConfigSets() {
        // LinkedHashMap keeps config sets in the order their first member appears, and each list
        // keeps the DAO's order; for example, rows A(set1), B(set2), C(set1) give set1=[A, C] and
        // set2=[B].
        Map<String, List<MediationConfiguration>> configSets = new LinkedHashMap<String, List<MediationConfiguration>>();
        for (MediationConfiguration config : getAllMediationConfigurations()) {
            List<MediationConfiguration> configSet = configSets.get(config.getConfigSet());
            if (configSet == null) {
                configSet = new ArrayList<MediationConfiguration>();
                configSets.put(config.getConfigSet(), configSet);
            }
            configSet.add(config);
        }
        return configSets;
    }

    @Override
    public String getPropertyValueForConfigSet(List<MediationConfiguration> configSet, MediationProperty property) {
        // A linear search returns the first matching row's value, so with duplicate property names
        // later rows are ignored; no match or an empty set gives null.
        for (MediationConfiguration config : configSet) {
            // Calling equals on property.getName() means a row whose property name is null simply
            // fails to match.
            if (property.getName().equals(config.getPropertyName())) {
                return config.getPropertyValue();
            }
        }
        return null;
    }

    @Override
    public MediationConfiguration getGlobalMediationPropertyByName(MediationProperty property) {
        // A null tenant is passed here, whereas the per-tenant lookup below passes the tenant
        // itself.
        return mediationConfigurationDAO.findByName(null, property.getName());
    }

    @Override
    public String getValueOfMediationPropertyForTenant(Tenant tenant, MediationProperty property) {
        MediationConfiguration config = mediationConfigurationDAO.findByName(tenant, property.getName());
        // A missing row yields null rather than an exception.
        return config == null ? null : config.getPropertyValue();
    }
}
