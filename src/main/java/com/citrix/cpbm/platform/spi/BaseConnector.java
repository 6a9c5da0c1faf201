/*
 * Configuration and identity that every connector exposes: the service instance configuration is
 * set and read back, along with a status flag and the UUIDs of the service and of its instance.
 */
package com.citrix.cpbm.platform.spi;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;

/**
 * What every connector to an outside service offers.
 */
public interface BaseConnector {

    void setServiceInstanceConfiguration(ServiceInstanceConfiguration serviceInstanceConfiguration);

    ServiceInstanceConfiguration getServiceInstanceConfiguration();

    boolean getStatus();

    String getServiceUUID();

    String getServiceInstanceUUID();
}
