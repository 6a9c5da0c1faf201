/*
 * Records in memory which bundle versions have finished bootstrapping, so that a later run for the
 * same name and version can be skipped.
 */
package com.citrix.cpbm.platform.bootstrap.service.impl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.citrix.cpbm.platform.bootstrap.service.BootstrapService;

public class BootstrapServiceImpl implements BootstrapService {

    private final Set<String> bootstrapped = new CopyOnWriteArraySet<String>();

    @Override
    public void bundleBootstrapped(String bundleSymbolicName, String bundleVersion) {
        // The key joins name and version with a colon, so "a.b" and "1.0" give "a.b:1.0", and
        // adding it again still keeps one entry.
        bootstrapped.add(bundleSymbolicName + ":" + bundleVersion);
    }

    @Override
    public boolean isBootstrapped(String bundleSymbolicName, String bundleVersion) {
        return bootstrapped.contains(bundleSymbolicName + ":" + bundleVersion);
    }
}
