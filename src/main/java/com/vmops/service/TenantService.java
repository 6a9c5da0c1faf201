package com.vmops.service;

import java.util.Map;

import com.vmops.model.ServiceInstanceTenantConfiguration;
import com.vmops.model.Tenant;
import com.vmops.model.TenantHandle;
import com.vmops.model.User;

public interface TenantService {

    /**
     * Creates the tenant with its owner, through the channel with the param (none: no channel).
     */
    Tenant createAccount(Tenant tenant, User owner, String channelParam, String trialCode);

    /**
     * The tenant's newest handle on the service instance.
     */
    TenantHandle getTenantHandle(String tenantUuid, String serviceInstanceUuid);

    void enableService(Tenant tenant, String serviceInstanceUuid, Map<String, String> accountConfig,
            boolean enableAllUsers);

    ServiceInstanceTenantConfiguration getServiceInstanceTenantConfiguration(Tenant tenant, String serviceInstanceUuid);

    /**
     * The tenant whose property has the value, e.g. ("accountId", "AA000001").
     */
    Tenant getTenantByParam(String param, Object value, boolean includeRemoved);

    Tenant save(Tenant tenant);
}
