package com.citrix.cpbm.platform.admin.service;

import org.springframework.stereotype.Service;

/**
 * Holds the configuration of the connectors that bundles provide.
 */
@Service
public class ConnectorConfigurationManager {
}
