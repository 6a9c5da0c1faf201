/*
 * Mutable bean pairing a service instance's UUID with its properties keyed by string. Both start
 * null, and the map is kept as given.
 */
package com.citrix.cpbm.platform.admin.service.utils;

import java.util.Map;

/**
 * The settings a connector is started with for one service instance.
 */
public class ServiceInstanceConfiguration {

    private String instanceUUID;

    private Map<String, ServiceInstanceProperty> instanceProperties;

    public String getInstanceUUID() {
        return instanceUUID;
    }

    public void setInstanceUUID(String instanceUUID) {
        this.instanceUUID = instanceUUID;
    }

    public Map<String, ServiceInstanceProperty> getInstanceProperties() {
        return instanceProperties;
    }

    public void setInstanceProperties(Map<String, ServiceInstanceProperty> instanceProperties) {
        this.instanceProperties = instanceProperties;
    }
}
