package com.citrix.cpbm.platform.bootstrap.service;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

import com.citrix.cpbm.platform.spi.CloudConnectorFactory;

/**
 * The activator of the portal's bootstrap bundle: finds the plug-in bundles that provide services.
 */
public class BootstrapActivator implements BundleActivator {

    private BundleContext context;

    @Override
    public void start(BundleContext context) {
        this.context = context;
    }

    @Override
    public void stop(BundleContext context) {
        this.context = null;
    }

    /**
     * The bundle of the given name and version that provides a service of the given class, or null.
     */
    public Bundle findAdaptorBundleForService(String serviceClass, String symbolicName, String version) {
        ServiceReference<?>[] references;
        try {
            references = context.getServiceReferences(serviceClass, null);
        } catch (InvalidSyntaxException e) {
            throw new IllegalStateException(e);
        }
        if (references != null) {
            for (ServiceReference<?> reference : references) {
                Bundle bundle = reference.getBundle();
                if (bundle != null && symbolicName.equals(bundle.getSymbolicName()) && version.equals(bundle.getVersion().toString())) {
                    return bundle;
                }
            }
        }
        return null;
    }

    /**
     * The connector bundle of the given name and version, or null.
     */
    public Bundle findAdaptorBundle(String symbolicName, String version) {
        return findAdaptorBundleForService(CloudConnectorFactory.class.getName(), symbolicName, version);
    }
}
