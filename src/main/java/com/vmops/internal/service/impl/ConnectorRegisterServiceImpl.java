/*
 * Marks a user or a tenant as enabled on a service instance by giving it a handle whose value is
 * its own UUID. Each overload looks for an existing handle first, so calling it again adds no
 * second handle. The tenant overload also stores account settings as one configuration row per
 * entry.
 */
package com.vmops.internal.service.impl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.ConnectorRegisterService;
import com.vmops.model.ServiceInstanceTenantConfiguration;
import com.vmops.model.Tenant;
import com.vmops.model.TenantHandle;
import com.vmops.model.User;
import com.vmops.model.UserHandle;
import com.vmops.persistence.ServiceInstanceTenantConfigurationDAO;
import com.vmops.persistence.TenantDAO;
import com.vmops.persistence.TenantHandleDAO;
import com.vmops.persistence.UserHandleDAO;

@Service
@Transactional
public class ConnectorRegisterServiceImpl implements ConnectorRegisterService {

    @Autowired
    private UserHandleDAO userHandleDAO;

    @Autowired
    private TenantHandleDAO tenantHandleDAO;

    @Autowired
    private TenantDAO tenantDAO;

    @Autowired
    private ServiceInstanceTenantConfigurationDAO serviceInstanceTenantConfigurationDAO;

    /**
     * Gives the user a handle on the instance, unless it has one.
     */
    @Override
    public void enableServicePost(User user, String serviceInstanceUuid) {
        if (userHandleDAO.getLatestUserHandle(user.getUuid(), serviceInstanceUuid) == null) {
            UserHandle handle = new UserHandle(user, serviceInstanceUuid, new HashMap<String, String>(), "{}");
            handle.setHandle(user.getUuid());
            userHandleDAO.save(handle);
        }
    }

    /**
     * Gives the tenant a handle on the instance, unless it has one, and keeps its account settings.
     */
    @Override
    public void enableServicePost(Tenant tenant, String serviceInstanceUuid, Map<String, String> accountConfig) {
        // The lookup key is the tenant's numeric id as text, while the new handle stores the
        // tenant's UUID.
        if (tenantHandleDAO.findByTenantId(tenant.getId().toString(), serviceInstanceUuid) == null) {
            TenantHandle handle = new TenantHandle();
            handle.setHandle(tenant.getUuid());
            handle.setServiceInstanceUuid(serviceInstanceUuid);
            handle.setTenant(tenant);
            // No DAO call saves the handle itself; it is attached to the tenant before the tenant
            // is saved, so it goes in with that save.
            tenant.addHandle(handle);
            tenantDAO.save(tenant);
        }
        // This runs whether or not a handle already existed, so every call saves a new row for
        // each entry; a null map saves none.
        if (accountConfig != null) {
            for (Map.Entry<String, String> entry : accountConfig.entrySet()) {
                serviceInstanceTenantConfigurationDAO.save(new ServiceInstanceTenantConfiguration(tenant,
                        serviceInstanceUuid, entry.getKey(), entry.getValue()));
            }
        }
    }
}
