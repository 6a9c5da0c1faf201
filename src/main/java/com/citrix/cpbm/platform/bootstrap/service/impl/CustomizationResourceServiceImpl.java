/*
 * Holds the customization resources and services, each in its own concurrent map keyed by name;
 * adding again under a name replaces the earlier entry.
 */
package com.citrix.cpbm.platform.bootstrap.service.impl;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import com.citrix.cpbm.platform.bootstrap.service.CustomizationResourceService;

@Service
public class CustomizationResourceServiceImpl implements CustomizationResourceService {

    /**
     * ConcurrentHashMap rejects null keys and values, so adding a null name or a null URL throws.
     */
    private final Map<String, URL> resources = new ConcurrentHashMap<String, URL>();

    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    @Override
    public void addResource(String name, URL resource) {
        resources.put(name, resource);
    }

    @Override
    public void addService(String name, Object service) {
        services.put(name, service);
    }
}
