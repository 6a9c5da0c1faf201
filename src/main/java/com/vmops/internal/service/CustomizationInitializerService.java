package com.vmops.internal.service;

/**
 * Sets up a part of the portal from the customizations that plug-in bundles provide.
 */
public interface CustomizationInitializerService {

    void initialize();
}
