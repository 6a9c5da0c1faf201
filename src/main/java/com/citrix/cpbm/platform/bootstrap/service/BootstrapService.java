package com.citrix.cpbm.platform.bootstrap.service;

/**
 * Keeps which plug-in bundles have been bootstrapped.
 */
public interface BootstrapService {

    void bundleBootstrapped(String bundleSymbolicName, String bundleVersion);

    boolean isBootstrapped(String bundleSymbolicName, String bundleVersion);
}
