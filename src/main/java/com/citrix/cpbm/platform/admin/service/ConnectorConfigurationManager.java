package com.citrix.cpbm.platform.admin.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import com.citrix.cpbm.platform.spi.BaseConnector;

/**
 * Holds the configuration of the connectors that bundles provide: which connector serves each
 * service instance.
 */
@Service
public class ConnectorConfigurationManager {

    private final Map<String, BaseConnector> connectors = new ConcurrentHashMap<String, BaseConnector>();

    /**
     * Puts the connector in service for the instance, in place of the one it had.
     */
    public void registerServiceInstance(String serviceInstanceUuid, BaseConnector connector) {
        connectors.put(serviceInstanceUuid, connector);
    }

    /**
     * The connector serving the instance, or null.
     */
    public BaseConnector getServiceInstance(String serviceInstanceUuid) {
        return connectors.get(serviceInstanceUuid);
    }
}
