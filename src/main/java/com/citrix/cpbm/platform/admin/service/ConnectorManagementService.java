package com.citrix.cpbm.platform.admin.service;

import java.io.InputStream;
import java.util.List;

import com.citrix.cpbm.platform.admin.service.utils.ServiceResponse;
import com.vmops.model.ServiceInstance;

/**
 * Manages the services that connector bundles define.
 */
public interface ConnectorManagementService {

    /**
     * Checks a bundle's service definition; returns the name of the service it defines, or null
     * when it is not valid.
     */
    String validateServiceXml(InputStream serviceXml, String bundleSymbolicName, String bundleVersion, ServiceResponse response);

    /**
     * Registers the service a bundle's service definition defines.
     */
    ServiceResponse register(InputStream serviceXml, String bundleSymbolicName, String bundleVersion);

    /**
     * The instances of the services of type CLOUD.
     */
    List<ServiceInstance> getCloudTypeServiceInstances();
}
