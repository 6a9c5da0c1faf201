/*
 * Brings a started bundle into the portal in a fixed order when run. First it returns at once if
 * this name and version are already marked. Otherwise it registers the service definition, imports
 * the application resource files if the bundle's resource version differs from the stored one, and
 * passes the customization files and services to the CustomizationResourceService. Then it runs
 * every CustomizationInitializerService and marks the bundle. An IOException or
 * InvalidSyntaxException from those steps becomes an IllegalStateException before the bundle is
 * marked, so the initializers do not run and a later run starts over.
 */
package com.citrix.cpbm.platform.bootstrap.service.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.synyx.messagesource.InitializableMessageSource;
import org.synyx.messagesource.util.LocaleUtils;

import com.citrix.cpbm.filters.AccountStatementAdjuster;
import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.admin.service.utils.ServiceResponse;
import com.citrix.cpbm.platform.bootstrap.service.ApplicationResourceChangeLogService;
import com.citrix.cpbm.platform.bootstrap.service.BootstrapService;
import com.citrix.cpbm.platform.bootstrap.service.CustomizationResourceService;
import com.vmops.internal.service.CustomizationInitializerService;
import com.vmops.model.ApplicationResourceChangeLog;
import com.vmops.portal.config.Configuration;
import com.vmops.service.ReloadableApplicationResource;
import com.vmops.service.impl.ApplicationResourceFiletoDBImporter;

/**
 * Loads a started plug-in bundle into the portal: the service it defines, its application
 * resources (when their version changed), its customization resources and services.
 */
public class BootstrapThread implements Runnable {

    private static final Logger logger = Logger.getLogger(BootstrapThread.class);

    /**
     * Read from the bundle's own entries; a bundle without this file registers no service.
     */
    static final String SERVICE_DEFINITION = "serviceDefinition.xml";

    /**
     * A manifest header whose value is compared with the version stored in the bundle's change
     * log; without the header no resources are imported.
     */
    static final String RESOURCE_VERSION_HEADER = "Application-ResourceVersion";

    /**
     * Searched without descending into subfolders.
     */
    static final String RESOURCES_PATH = "OSGI-INF/l10n/resources";

    /** The application resource files, by the start of their names. */
    static final String[] RESOURCE_FILES = { "currencysymbols", "ApplicationResource", "CloudServiceApplicationResource",
            "StateList" };

    /**
     * The leading slash is cut off for the resource name, so "/custom.properties" is stored as
     * "custom.properties"; entries the bundle lacks are skipped.
     */
    static final String[] CUSTOMIZATION_ENTRIES = { "/workflows.xml", "/transactionWorkflowMap.xml", "/validation-constraints.xml",
            "/custom.properties", "/billing-export-config.xml" };

    /** The customization services: object class and, for plain types, the bean name. */
    static final String[][] CUSTOMIZATION_SERVICES = { { "com.citrix.cpbm.subscriber.TopicSubscriber", null },
            { List.class.getName(), "discountEngineList" }, { List.class.getName(), "taxEngineList" },
            { AccountStatementAdjuster.class.getName(), null } };

    /**
     * The service property that the filters match to pick a bean by name.
     */
    static final String BEAN_NAME = "org.springframework.osgi.bean.name";

    private final Bundle bundle;

    private final ConnectorManagementService connectorManagementService;

    private final ApplicationResourceFiletoDBImporter applicationResourceImporter;

    private final InitializableMessageSource messageSource;

    private final ApplicationResourceChangeLogService applicationResourceChangeLogService;

    private final CustomizationResourceService customizationResourceService;

    private final List<CustomizationInitializerService> customizationInitializerServices;

    private final BootstrapService bootstrapService;

    public BootstrapThread(Bundle bundle, ConnectorManagementService connectorManagementService,
            ApplicationResourceFiletoDBImporter applicationResourceImporter, InitializableMessageSource messageSource,
            ApplicationResourceChangeLogService applicationResourceChangeLogService, Configuration config,
            CustomizationResourceService customizationResourceService,
            List<CustomizationInitializerService> customizationInitializerServices, BootstrapService bootstrapService) {
        this.bundle = bundle;
        this.connectorManagementService = connectorManagementService;
        this.applicationResourceImporter = applicationResourceImporter;
        this.messageSource = messageSource;
        this.applicationResourceChangeLogService = applicationResourceChangeLogService;
        this.customizationResourceService = customizationResourceService;
        this.customizationInitializerServices = customizationInitializerServices;
        this.bootstrapService = bootstrapService;
    }

    @Override
    public void run() {
        String symbolicName = bundle.getSymbolicName();
        String version = bundle.getVersion().toString();
        // Nothing is repeated for a name and version already marked, even if an earlier run
        // registered only part of it.
        if (bootstrapService.isBootstrapped(symbolicName, version)) {
            return;
        }
        logger.info("Bootstrapping bundle " + symbolicName + " " + version);
        // Resources are imported before customizations are added, and both come after the service
        // is registered; any failure stops the later steps.
        try {
            registerService(symbolicName, version);
            importApplicationResources(symbolicName);
            addCustomizations(symbolicName);
        } catch (IOException e) {
            throw new IllegalStateException("Bootstrap of bundle " + symbolicName + " failed", e);
        } catch (InvalidSyntaxException e) {
            throw new IllegalStateException("Bootstrap of bundle " + symbolicName + " failed", e);
        }
        // These run only after all three steps succeeded, and they run on each bootstrap, so they
        // see the customizations just added.
        for (CustomizationInitializerService initializer : customizationInitializerServices) {
            initializer.initialize();
        }
        // Marking comes last, so a run that threw leaves the bundle unmarked and a later run tries
        // it again.
        bootstrapService.bundleBootstrapped(symbolicName, version);
    }

    /**
     * Validates and then registers the bundle's service definition; an invalid definition or a
     * registration status other than SUCCESS throws IllegalStateException.
     */
    private void registerService(String symbolicName, String version) throws IOException {
        URL serviceXml = bundle.getEntry(SERVICE_DEFINITION);
        if (serviceXml == null) {
            return;
        }
        ServiceResponse response = new ServiceResponse();
        InputStream in = serviceXml.openStream();
        String serviceName;
        try {
            // A null name from validation means the definition is not valid; the stream is closed
            // in finally even when validation throws.
            serviceName = connectorManagementService.validateServiceXml(in, symbolicName, version, response);
        } finally {
            in.close();
        }
        if (serviceName == null) {
            throw new IllegalStateException("Service definition of bundle " + symbolicName + " is not valid");
        }
        in = serviceXml.openStream();
        try {
            response = connectorManagementService.register(in, symbolicName, version);
        } finally {
            in.close();
        }
        if (response.getStatus() != ServiceResponse.Status.SUCCESS) {
            throw new IllegalStateException("Service " + serviceName + " of bundle " + symbolicName + " was not registered");
        }
    }

    /**
     * Imports the bundle's resource files when the bundle's resource version is not the one last
     * imported, then reloads the messages.
     */
    private void importApplicationResources(String symbolicName) throws IOException, InvalidSyntaxException {
        // Bundles without the header take no part in resource importing.
        String resourceVersion = bundle.getHeaders().get(RESOURCE_VERSION_HEADER);
        if (resourceVersion == null) {
            return;
        }
        ApplicationResourceChangeLog changeLog = applicationResourceChangeLogService.getApplicationResourceChangeLogForBundle(symbolicName);
        // The same version as last stored means the files were imported already.
        if (changeLog != null && resourceVersion.equals(changeLog.getApplication_resource_version())) {
            return;
        }
        for (String resourceFile : RESOURCE_FILES) {
            // The grouping starts empty for each prefix, so files of one prefix are never imported
            // with those of another.
            Map<String, Map<Locale, URL>> files = new HashMap<String, Map<Locale, URL>>();
            // findEntries returns null when nothing matches, which the loop condition allows for.
            Enumeration<URL> entries = bundle.findEntries(RESOURCES_PATH, resourceFile + "*.properties", false);
            while (entries != null && entries.hasMoreElements()) {
                URL entry = entries.nextElement();
                // name_locale.properties, the locale being absent for the default one
                String name = entry.getPath().substring(entry.getPath().lastIndexOf('/') + 1).replace(".properties", "");
                // The first underscore splits name from locale: "ApplicationResource_fr_FR" gives
                // basename "ApplicationResource" and locale "fr_FR", while "ApplicationResource"
                // gives a null locale key for the default file.
                int localeStart = name.indexOf('_');
                String basename = localeStart < 0 ? name : name.substring(0, localeStart);
                Locale locale = localeStart < 0 ? null : LocaleUtils.toLocale(name.substring(localeStart + 1));
                if (!files.containsKey(basename)) {
                    files.put(basename, new HashMap<Locale, URL>());
                }
                files.get(basename).put(locale, entry);
            }
            // Each basename is imported once, together with all of its locales.
            for (Map.Entry<String, Map<Locale, URL>> basenameFiles : files.entrySet()) {
                applicationResourceImporter.importFiles(basenameFiles.getKey(), basenameFiles.getValue());
            }
        }
        // A first import has no change log yet, so one is made for the bundle.
        if (changeLog == null) {
            changeLog = new ApplicationResourceChangeLog();
            changeLog.setBundleSymbolicName(symbolicName);
        }
        // The new version is stored only after every import succeeded; if an import throws, the
        // old version stays and the next run imports again.
        changeLog.setApplication_resource_version(resourceVersion);
        applicationResourceChangeLogService.saveApplicationResourceChangeLog(changeLog);
        // Messages are reloaded from the newly imported resources, then each reloadable bean that
        // the filter finds is told to reload as well.
        messageSource.initialize();
        BundleContext context = bundle.getBundleContext();
        for (Object service : getServices(context, ReloadableApplicationResource.class.getName(), "(" + BEAN_NAME
                + "=reloadableApplicationResource)")) {
            ((ReloadableApplicationResource) service).reLoadApplicationResource();
        }
    }

    /**
     * Hands the bundle's customization files and its services to the CustomizationResourceService.
     */
    private void addCustomizations(String symbolicName) throws InvalidSyntaxException {
        for (String name : CUSTOMIZATION_ENTRIES) {
            URL entry = bundle.getEntry(name);
            if (entry != null) {
                customizationResourceService.addResource(name.substring(1), entry);
            }
        }
        // Only root-level files whose names start with "TermsAndConditions" match; each is stored
        // under its file name, such as "TermsAndConditions.html" for "/TermsAndConditions.html".
        Enumeration<URL> terms = bundle.findEntries("/", "TermsAndConditions*", false);
        while (terms != null && terms.hasMoreElements()) {
            String path = terms.nextElement().getPath();
            customizationResourceService.addResource(path.substring(path.lastIndexOf('/') + 1), bundle.getResource(path));
        }
        BundleContext context = bundle.getBundleContext();
        for (String[] customization : CUSTOMIZATION_SERVICES) {
            // For {List, "discountEngineList"} and bundle "x" this builds
            // "(&(objectClass=java.util.List)(Bundle-SymbolicName=x)(org.springframework.osgi.bean.name=discountEngineList))";
            // without a bean name the third term is left out.
            String filter = "(&(objectClass=" + customization[0] + ")(Bundle-SymbolicName=" + symbolicName + ")"
                    + (customization[1] == null ? "" : "(" + BEAN_NAME + "=" + customization[1] + ")") + ")";
            for (Object service : getServices(context, null, filter)) {
                // The key is the bean name if one is given, otherwise the class name; when several
                // services match, each is added under the same key, and in
                // CustomizationResourceServiceImpl only the last one added remains.
                customizationResourceService.addService(customization[1] == null ? customization[0] : customization[1], service);
            }
        }
    }

    /**
     * Returns an empty list when no reference matches, and skips references for which getService
     * gives null.
     */
    private List<Object> getServices(BundleContext context, String className, String filter) throws InvalidSyntaxException {
        List<Object> services = new ArrayList<Object>();
        ServiceReference<?>[] references = context.getServiceReferences(className, filter);
        if (references != null) {
            for (ServiceReference<?> reference : references) {
                Object service = context.getService(reference);
                if (service != null) {
                    services.add(service);
                }
            }
        }
        return services;
    }
}
