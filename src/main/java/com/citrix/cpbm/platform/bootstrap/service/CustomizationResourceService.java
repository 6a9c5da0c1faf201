package com.citrix.cpbm.platform.bootstrap.service;

import java.net.URL;

/**
 * The customizations plug-in bundles provide: resources (workflows, validation constraints,
 * custom properties, billing export configuration, terms and conditions) by name, and services.
 */
public interface CustomizationResourceService {

    void addResource(String name, URL resource);

    void addService(String name, Object service);
}
