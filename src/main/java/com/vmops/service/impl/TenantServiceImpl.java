/*
 * Tenant account and service operations, each public call run in a Spring transaction set at class
 * level. createAccount saves the owner, fills only the tenant's unset defaults, saves the tenant
 * and links owner and tenant both ways before setting up privileges. enableService posts the
 * tenant's enablement, and optionally one per user, to the connector register service. The other
 * methods are lookups and saves handed straight to the DAOs.
 */
package com.vmops.service.impl;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.AccountNumberService;
import com.vmops.internal.service.ConnectorRegisterService;
import com.vmops.internal.service.PrivilegeService;
import com.vmops.model.ServiceInstanceTenantConfiguration;
import com.vmops.model.Tenant;
import com.vmops.model.TenantHandle;
import com.vmops.model.User;
import com.vmops.persistence.ChannelDAO;
import com.vmops.persistence.ServiceInstanceTenantConfigurationDAO;
import com.vmops.persistence.TenantDAO;
import com.vmops.persistence.UserDAO;
import com.vmops.service.TenantService;

@Service
@Transactional
public class TenantServiceImpl implements TenantService {

    @Autowired
    private TenantDAO tenantDAO;

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private ChannelDAO channelDAO;

    @Autowired
    private AccountNumberService accountNumberService;

    @Autowired
    private PrivilegeService privilegeService;

    @Autowired
    private ConnectorRegisterService connectorRegisterService;

    @Autowired
    private ServiceInstanceTenantConfigurationDAO serviceInstanceTenantConfigurationDAO;

    @Override
    public Tenant createAccount(Tenant tenant, User owner, String channelParam, String trialCode) {
        // The owner is saved first so that the tenant gets a saved user as its owner before the
        // tenant itself is saved.
        userDAO.save(owner);
        tenant.setOwner(owner);
        // Only unset values are filled, so a creator, account id or user limit given by the caller
        // is kept; the creator defaults to whoever created the owner.
        if (tenant.getCreatedBy() == null) {
            tenant.setCreatedBy(owner.getCreatedBy());
        }
        if (tenant.getAccountId() == null) {
            // A new account number is drawn only when none was given.
            tenant.setAccountId(accountNumberService.next());
        }
        if (tenant.getMaxUsers() == null) {
            // Falls back to the account type's limit, so the tenant's account type must be set
            // whenever maxUsers is null.
            tenant.setMaxUsers(tenant.getAccountType().getMaxUsers());
        }
        // A null channel parameter leaves the source channel null; any other value is looked up
        // through the channel DAO.
        tenant.setSourceChannel(channelParam == null ? null : channelDAO.findByParam(channelParam));
        tenantDAO.save(tenant);
        // Owner and tenant are linked only after the tenant is saved, and the owner is added to
        // the tenant's users.
        owner.setTenant(tenant);
        tenant.getUsers().add(owner);
        // Privileges are set up last, first for the tenant and then for the owner, once both are
        // saved and linked.
        privilegeService.newTenant(tenant);
        privilegeService.newUser(owner);
        return tenant;
    }

    @Override
    public TenantHandle getTenantHandle(String tenantUuid, String serviceInstanceUuid) {
        Tenant tenant = tenantDAO.findByUuid(tenantUuid);
        TenantHandle found = null;
        // The loop does not stop at a match, so if several handles share the service instance the
        // last one wins, and no match returns null; the tenant must exist for the uuid because its
        // handles are read directly.
        for (TenantHandle handle : tenant.getHandles()) {
            if (handle.getServiceInstanceUuid().equals(serviceInstanceUuid)) {
                found = handle;
            }
        }
        return found;
    }

    @Override
    public void enableService(Tenant tenant, String serviceInstanceUuid, Map<String, String> accountConfig,
            boolean enableAllUsers) {
        connectorRegisterService.enableServicePost(tenant, serviceInstanceUuid, accountConfig);
        // With enableAllUsers, each of the tenant's current users gets its own post after the
        // tenant's post.
        if (enableAllUsers) {
            for (User user : tenant.getUsers()) {
                connectorRegisterService.enableServicePost(user, serviceInstanceUuid);
            }
        }
    }

    @Override
    public ServiceInstanceTenantConfiguration getServiceInstanceTenantConfiguration(Tenant tenant,
            String serviceInstanceUuid) {
        return serviceInstanceTenantConfigurationDAO.find(tenant, serviceInstanceUuid);
    }

    @Override
    public Tenant getTenantByParam(String param, Object value, boolean includeRemoved) {
        return tenantDAO.findByParam(param, value);
    }

    @Override
    public Tenant save(Tenant tenant) {
        return tenantDAO.save(tenant);
    }
}
