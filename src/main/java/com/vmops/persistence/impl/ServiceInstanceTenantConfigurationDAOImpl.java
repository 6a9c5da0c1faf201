/*
 * Finds one tenant's configuration for one service instance.
 */
package com.vmops.persistence.impl;

import com.vmops.model.Tenant;
import org.springframework.stereotype.Repository;

import com.vmops.model.ServiceInstanceTenantConfiguration;
import com.vmops.persistence.ServiceInstanceTenantConfigurationDAO;

@Repository
public class ServiceInstanceTenantConfigurationDAOImpl extends GenericHibernateDAO<ServiceInstanceTenantConfiguration, Long> implements ServiceInstanceTenantConfigurationDAO {

    @Override
    public ServiceInstanceTenantConfiguration find(Tenant tenant, String serviceInstanceUuid) {
        // Ordering by id means the lowest id wins if a tenant has several rows for the same
        // instance; the result is null when there are none.
        return first("from ServiceInstanceTenantConfiguration where tenant = ? and serviceInstanceUuid = ? order by id",
                tenant, serviceInstanceUuid);
    }
}
