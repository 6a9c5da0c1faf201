/*
 * Finds the configuration a tenant holds on one service instance, named by the instance uuid,
 * beyond the generic DAO.
 */
package com.vmops.persistence;

import com.vmops.model.Tenant;
import com.vmops.model.ServiceInstanceTenantConfiguration;

public interface ServiceInstanceTenantConfigurationDAO extends GenericDAO<ServiceInstanceTenantConfiguration, Long> {

    ServiceInstanceTenantConfiguration find(Tenant tenant, String serviceInstanceUuid);
}
