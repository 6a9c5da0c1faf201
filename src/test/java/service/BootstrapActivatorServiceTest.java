package service;

import com.citrix.cpbm.platform.admin.service.ConnectorConfigurationManager;
import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.admin.service.utils.ServiceResponse;
import com.citrix.cpbm.platform.bootstrap.service.ApplicationResourceChangeLogService;
import com.citrix.cpbm.platform.bootstrap.service.BootstrapActivator;
import com.citrix.cpbm.platform.bootstrap.service.BootstrapService;
import com.citrix.cpbm.platform.bootstrap.service.CustomizationResourceService;
import com.citrix.cpbm.platform.bootstrap.service.impl.BootstrapServiceImpl;
import com.citrix.cpbm.platform.bootstrap.service.impl.BootstrapThread;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;
import com.vmops.internal.service.CustomizationInitializerService;
import com.vmops.model.ApplicationResourceChangeLog;
import com.vmops.portal.config.Configuration;
import com.vmops.service.ReloadableApplicationResource;
import com.vmops.service.impl.ApplicationResourceFiletoDBImporter;

import common.ServiceConnectorMgtTestBase;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;
import org.springframework.beans.factory.annotation.Autowired;
import org.synyx.messagesource.InitializableMessageSource;
import org.synyx.messagesource.MessageProvider;

import utils.EnumCollection;

public class BootstrapActivatorServiceTest extends ServiceConnectorMgtTestBase {

    /**
     * Mock context handed to the activator in setup; bundle.getBundleContext also returns it, and
     * it resolves every service reference the bootstrap asks for.
     */
    private BundleContext bundleContext;
    private ServiceReference<?> mockApplicationResourceBundleServiceRef;
    private ServiceReference<?> mockTopicSubscriberBundleServiceRef;
    /**
     * One reference serves both the discountEngineList and taxEngineList filters in
     * prepareTestMock.
     */
    private ServiceReference<?> mockRateAdjusterServiceRef;

    private ServiceReference<?> mockAccStatementAdjusterServiceRef;
    private ServiceReference<?> mockCloudServiceBundleServiceRef;
    private BundleEvent bundleEvent;

    /**
     * The single mock bundle; bundle.getBundleContext returns it, and both the cloud-service and
     * the application-resource references return it from getBundle.
     */
    private Bundle bundle;

    @Resource(name = "dbunitDataSource")
    private DataSource dataSource;

    @Resource(name = "messageSource")
    InitializableMessageSource messageSource;

    @SuppressWarnings("unused")
    @Autowired
    private ConnectorConfigurationManager connectorConfigurationManagerService;

    @Autowired
    ApplicationResourceFiletoDBImporter applicationResourceImporter;

    @Autowired
    private MessageProvider messageProvider;

    /**
     * Not injected: setup replaces it with a mock each time, so the thread receives the mocked
     * register and validate answers.
     */
    ConnectorManagementService connectorManagementService;

    /**
     * Also a mock from setup, so the thread's change-log reads and writes go to recorded
     * expectations instead of the database.
     */
    ApplicationResourceChangeLogService applicationResourceChangeLogService;

    private BootstrapThread bootstrapThread;
    /**
     * JUnit creates a new test instance for each method, so each test gets a fresh activator.
     */
    private BootstrapActivator bootstrapActivator = new BootstrapActivator();

    @Autowired
    protected Configuration config;

    @Autowired
    private CustomizationResourceService customizationResourceService;

    /**
     * Passed empty to the thread, so it has no initializer services to call.
     */
    private List<CustomizationInitializerService> customizationInitializerServices = new ArrayList<CustomizationInitializerService>();

    /**
     * Built with new rather than taken from the Spring context, so Spring wires none of its
     * collaborators.
     */
    private BootstrapService bootstrapService = new BootstrapServiceImpl();

    /**
     * Description : This function will set the mock objects and then call
     * start() method of the OSGI Activator class.
     */
    @SuppressWarnings("unchecked")
    @Before
    public void setUpMyTestCase() throws Exception {
        // createMock gives default (non-strict, non-nice) mocks: after replay, any call without a
        // matching expectation throws.
        bundleEvent = EasyMock.createMock(BundleEvent.class);
        bundleContext = EasyMock.createMock(BundleContext.class);
        connectorManagementService = EasyMock.createMock(ConnectorManagementService.class);
        mockApplicationResourceBundleServiceRef = EasyMock.createMock(ServiceReference.class);
        mockTopicSubscriberBundleServiceRef = EasyMock.createMock(ServiceReference.class);
        mockRateAdjusterServiceRef = EasyMock.createMock(ServiceReference.class);
        mockAccStatementAdjusterServiceRef = EasyMock.createMock(ServiceReference.class);
        mockCloudServiceBundleServiceRef = EasyMock.createMock(ServiceReference.class);
        bundle = EasyMock.createMock(Bundle.class);
        applicationResourceChangeLogService = EasyMock.createMock(ApplicationResourceChangeLogService.class);
        // Runs while bundleContext is still in record state; prepareTestMock replays it later in
        // the bootstrap test.
        bootstrapActivator.start(bundleContext);
    }

    /**
     * Description : This test method will test the BootStrapThread. Package
     * which will have service definition xml, application resource files and
     * its images will loaded.
     */
    @Test
    public void testRunApplicationResourcePackage() {
        // Must run before the thread is created, since it records and replays every mock the
        // thread uses.
        prepareTestMock();
        // Mixes mocks (bundle, connector management, change log) with real injected beans
        // (importer, message source, config, customization resources).
        BootstrapThread task = new BootstrapThread(bundle, connectorManagementService, applicationResourceImporter,messageSource,
                applicationResourceChangeLogService, config, customizationResourceService, customizationInitializerServices, bootstrapService);
        // run() is called directly, so the bootstrap runs synchronously on the test thread and its
        // failures surface here.
        task.run();
        // The return values are ignored; the test only requires that both lookups finish without
        // throwing. The version 1.0.0 matches the Application-ResourceVersion header, not the
        // bundle version 1.3.6.
        bootstrapActivator.findAdaptorBundleForService("com.vmops.service.ReloadableApplicationResource", "citrix.cpbm.custom.common",
                "1.0.0");
        bootstrapActivator.findAdaptorBundle("citrix.cpbm.custom.common", "1.0.0");

    }

    /**
     * Uses the real importer and message provider, with no mocks involved.
     */
    @Test
    public void testImportKeepsKeysOfOtherBundles() throws Exception {
        // Two bundles import the same basename; the second one's keys come on top of the first's.
        applicationResourceImporter.importFiles("StateList",
                Collections.singletonMap((Locale) null, getClass().getResource("/application-resources/core/StateList.properties")));
        // The (Locale) null cast fixes the map's key type to Locale; a bare null key would make
        // singletonMap infer Object. The null key stands for the base file without a locale
        // suffix.
        applicationResourceImporter.importFiles("StateList", Collections.singletonMap((Locale) null,
                getClass().getResource("/application-resources/core/CloudServiceApplicationResource.properties")));
        // Passes only if the key imported from the first file still resolves after the second
        // import under the same basename.
        Assert.assertEquals("California", messageProvider.getMessages("StateList").getMessage(null, "state.test.CA"));
    }

    /*
     * Description : This function will mock all the bundle object and osgi
     * service. It will also mock the object which are used for calling the
     * bootstrap service.
     */
    @SuppressWarnings("unchecked")
    private void prepareTestMock() {

        // Any exception while recording expectations prints its stack trace and fails the test
        // through Assert.fail below.
        try {
            // The ReloadableApplicationResource service object handed out for its references; it
            // expects exactly one reLoadApplicationResource call.
            ReloadableApplicationResource mcc = EasyMock.createMock(ReloadableApplicationResource.class);
            // Header dictionary returned by bundle.getHeaders, carrying
            // Application-ResourceVersion 1.0.0.
            Dictionary<String, String> dictionary = new Hashtable<String, String>();
            dictionary.put("Application-ResourceVersion", "1.0.0");
            ApplicationResourceChangeLog changeLog = null;
            changeLog = new ApplicationResourceChangeLog();
            changeLog.setBundleSymbolicName("citrix.cpbm.custom.common");
            changeLog.setApplication_resource_version("1.0.0");

            EasyMock.expect(bundle.getVersion()).andReturn(new Version(1, 3, 6)).anyTimes();
            // Every descriptor entry (service definition, workflows, transaction map, validation
            // constraints, custom properties, billing export) is answered with the same
            // serviceDefinition.xml test resource. Arguments are matched with equals, so new
            // String behaves like the literal. The paths are matched exactly, so
            // serviceDefinition.xml without a leading slash differs from the others.
            EasyMock.expect(bundle.getEntry(new String("serviceDefinition.xml"))).andReturn(this.getClass().getResource("/serviceDefinition.xml"))
                    .anyTimes();
            EasyMock.expect(bundle.getEntry(new String("/workflows.xml"))).andReturn(this.getClass().getResource("/serviceDefinition.xml"))
                    .anyTimes();
            EasyMock.expect(bundle.getEntry(new String("/transactionWorkflowMap.xml"))).andReturn(this.getClass().getResource("/serviceDefinition.xml"))
            .anyTimes();
            EasyMock.expect(bundle.getEntry(new String("/validation-constraints.xml"))).andReturn(this.getClass().getResource("/serviceDefinition.xml"))
                    .anyTimes();
            EasyMock.expect(bundle.getEntry(new String("/custom.properties"))).andReturn(this.getClass().getResource("/serviceDefinition.xml"))
                    .anyTimes();
            EasyMock.expect(bundle.getEntry(new String("/billing-export-config.xml"))).andReturn(this.getClass().getResource("/serviceDefinition.xml"))
                    .anyTimes();
            // Image and JSP lookups each return an enumeration built around a single
            // test-classpath URL, and they may be called any number of times.
            EasyMock.expect(bundle.findEntries(new String("/images"), "*", true)).andReturn(getAllUrlResources("/images")).anyTimes();
            EasyMock.expect(bundle.findEntries(new String("/jsp"), "*", true)).andReturn(getAllUrlResources("/jsp")).anyTimes();

            EasyMock.expect(bundle.getSymbolicName()).andReturn(new String("citrix.cpbm.custom.common")).anyTimes();
            EasyMock.expect(bundle.getHeaders()).andReturn(dictionary).anyTimes();
            EasyMock.expect(bundle.getBundleContext()).andReturn(bundleContext).anyTimes();
            
            // Any service XML validates and yields "CloudPlatform", and any register call returns
            // a SUCCESS response.
            EasyMock.expect(
                    connectorManagementService.validateServiceXml(EasyMock.anyObject(InputStream.class), EasyMock.anyObject(String.class),
                            EasyMock.anyObject(String.class), EasyMock.anyObject(ServiceResponse.class))).andReturn(
                    "CloudPlatform").anyTimes();
            ServiceResponse sr = new ServiceResponse();
            sr.setStatus(ServiceResponse.Status.SUCCESS);

            EasyMock.expect(
                    connectorManagementService.register(EasyMock.anyObject(InputStream.class), EasyMock.anyObject(String.class),
                            EasyMock.anyObject(String.class))).andReturn(sr).anyTimes();

            // With no times() given, this null answer is expected only once; a second lookup after
            // replay would throw.
            EasyMock.expect(applicationResourceChangeLogService.getApplicationResourceChangeLogForBundle(new String("citrix.cpbm.custom.common")))
                    .andReturn(null);
            
            // Each localisation pattern under OSGI-INF/l10n/resources is allowed once and answered
            // with one fixed file. ApplicationResource*, for example, gets the German
            // ApplicationResources_de file.
            EasyMock.expect(bundle.findEntries("OSGI-INF/l10n/resources", new String ("currencysymbols*.properties"), false)).andReturn(getAllUrlResources("/application-resources/core/currencysymbols_pt_BR.properties")).times(1);
            EasyMock.expect(bundle.findEntries("OSGI-INF/l10n/resources", new String ("ApplicationResource*.properties"), false)).andReturn(getAllUrlResources("/application-resources/core/ApplicationResources_de.properties")).times(1);
            EasyMock.expect(bundle.findEntries("OSGI-INF/l10n/resources", new String ("CloudServiceApplicationResource*.properties"), false)).andReturn(getAllUrlResources("/application-resources/core/CloudServiceApplicationResource.properties")).times(1);
            EasyMock.expect(bundle.findEntries("OSGI-INF/l10n/resources", new String ("StateList*.properties"), false)).andReturn(getAllUrlResources("/application-resources/core/StateList.properties")).times(1); 
            
            // TermsAndConditions* at the bundle root is answered once with the test
            // TermsAndConditions.txt URL.
            EasyMock.expect(bundle.findEntries("/", "TermsAndConditions*", false)).andReturn(getAllUrlResources("/TermsAndConditions.txt")).times(1);

            // The expected argument is the path part of the TermsAndConditions.txt test URL,
            // obtained through the same helper.
            EasyMock.expect(bundle.getResource(getAllUrlResources("/TermsAndConditions.txt").nextElement().getPath())).andReturn(this.getClass().getResource("/TermsAndConditions.txt")).anyTimes();

            // Void method: the call records it, and expectLastCall confirms the default single
            // invocation with any change-log argument.
            applicationResourceChangeLogService.saveApplicationResourceChangeLog(EasyMock.anyObject(ApplicationResourceChangeLog.class));
            EasyMock.expectLastCall();

            // The ReloadableApplicationResource lookup returns the same reference both with the
            // bean-name filter and with no filter (below).
            EasyMock.expect(
                    bundleContext
                            .getServiceReferences("com.vmops.service.ReloadableApplicationResource",
                                    "(org.springframework.osgi.bean.name=reloadableApplicationResource)"))
                    .andReturn(new ServiceReference[] { mockApplicationResourceBundleServiceRef }).anyTimes();

            // A null class name asks OSGi for services of any class, so the objectClass clause in
            // the filter does the selection; the filter strings must match the caller's text
            // exactly.
            EasyMock.expect(
                    bundleContext.getServiceReferences((String) null,
                            "(&(objectClass=com.citrix.cpbm.subscriber.TopicSubscriber)(Bundle-SymbolicName=citrix.cpbm.custom.common))"))
                    .andReturn(new ServiceReference[] { mockTopicSubscriberBundleServiceRef }).anyTimes();

            // The discount and tax engine filters share one reference, whose service is an empty
            // ArrayList.
            EasyMock.expect(
                    bundleContext.getServiceReferences((String) null,
                            "(&(objectClass=java.util.List)(Bundle-SymbolicName=citrix.cpbm.custom.common)(org.springframework.osgi.bean.name=discountEngineList))"))
                    .andReturn(new ServiceReference[] { mockRateAdjusterServiceRef }).anyTimes();

            EasyMock.expect(
                    bundleContext.getServiceReferences((String) null,
                            "(&(objectClass=java.util.List)(Bundle-SymbolicName=citrix.cpbm.custom.common)(org.springframework.osgi.bean.name=taxEngineList))"))
                    .andReturn(new ServiceReference[] { mockRateAdjusterServiceRef }).anyTimes();

            EasyMock.expect(
                    bundleContext.getServiceReferences((String) null,
                            "(&(objectClass=com.citrix.cpbm.filters.AccountStatementAdjuster)(Bundle-SymbolicName=citrix.cpbm.custom.common))"))
                    .andReturn(new ServiceReference[] { mockAccStatementAdjusterServiceRef }).anyTimes();

            EasyMock.expect(
                    bundleContext
                            .getServiceReferences("com.vmops.service.ReloadableApplicationResource", null))
                    .andReturn(new ServiceReference[] { mockApplicationResourceBundleServiceRef }).anyTimes();
            // The cloud connector factory is found both with the mystass bean-name filter and
            // without a filter, and both return the same reference.
            EasyMock.expect(
                    bundleContext.getServiceReferences("com.citrix.cpbm.platform.spi.CloudConnectorFactory",
                            "(org.springframework.osgi.bean.name=mystass)")).andReturn(
                    new ServiceReference[] { mockCloudServiceBundleServiceRef }).anyTimes();
            EasyMock.expect(
                    bundleContext.getServiceReferences("com.citrix.cpbm.platform.spi.CloudConnectorFactory",
                            null)).andReturn(
                    new ServiceReference[] { mockCloudServiceBundleServiceRef }).anyTimes();
                                                 
            // Every reference reports service.id 2 and service.ranking 1, so none outranks
            // another.
            EasyMock.expect(mockApplicationResourceBundleServiceRef.getProperty("service.id")).andReturn(new Long(2)).anyTimes();
            EasyMock.expect(mockApplicationResourceBundleServiceRef.getProperty("service.ranking")).andReturn(new Integer(1)).anyTimes();
            // The explicit <Object> type argument lets andReturn accept mcc, since getService on a
            // ServiceReference<?> returns a wildcard-captured type. A null answer, as for the
            // topic subscriber, needs no such hint.
            EasyMock.<Object>expect(bundleContext.getService(mockApplicationResourceBundleServiceRef)).andReturn(mcc).anyTimes();
            
            EasyMock.expect(mockTopicSubscriberBundleServiceRef.getProperty("service.id")).andReturn(new Long(2)).anyTimes();
            EasyMock.expect(mockTopicSubscriberBundleServiceRef.getProperty("service.ranking")).andReturn(new Integer(1)).anyTimes();
            EasyMock.expect(bundleContext.getService(mockTopicSubscriberBundleServiceRef)).andReturn(null).anyTimes();
            
            EasyMock.expect(mockRateAdjusterServiceRef.getProperty("service.id")).andReturn(new Long(2)).anyTimes();
            EasyMock.expect(mockRateAdjusterServiceRef.getProperty("service.ranking")).andReturn(new Integer(1)).anyTimes();
            EasyMock.<Object>expect(bundleContext.getService(mockRateAdjusterServiceRef)).andReturn(new ArrayList<>()).anyTimes();
            
            EasyMock.expect(mockAccStatementAdjusterServiceRef.getProperty("service.id")).andReturn(new Long(2)).anyTimes();
            EasyMock.expect(mockAccStatementAdjusterServiceRef.getProperty("service.ranking")).andReturn(new Integer(1)).anyTimes();
            // The account statement adjuster reference yields a fresh
            // AccountStatementAdjusterImpl.
            EasyMock.<Object>expect(bundleContext.getService(mockAccStatementAdjusterServiceRef)).andReturn(new AccountStatementAdjusterImpl()).anyTimes(); 

            CloudConnectorFactory<?> ccf = EasyMock.createMock(CloudConnectorFactory.class);

            EasyMock.expect(mockCloudServiceBundleServiceRef.getProperty("service.id")).andReturn(new Long(2)).anyTimes();
            EasyMock.expect(mockCloudServiceBundleServiceRef.getProperty("service.ranking")).andReturn(new Integer(1)).anyTimes();
            // Both references lead back to the same mock bundle, so anything the caller reads from
            // getBundle sees the expectations recorded above.
            EasyMock.expect(mockCloudServiceBundleServiceRef.getBundle()).andReturn(bundle).anyTimes();
            EasyMock.expect(mockApplicationResourceBundleServiceRef.getBundle()).andReturn(bundle).anyTimes();

            EasyMock.<Object>expect(bundleContext.getService(mockCloudServiceBundleServiceRef)).andReturn(ccf).anyTimes();
            
            // Records the one expected reload on the ReloadableApplicationResource mock.
            mcc.reLoadApplicationResource();
            EasyMock.expectLastCall();
            
            // Each mock is switched to replay on its own. Nothing calls verify, so the counts
            // above only cap calls, and a missing call does not fail the test.
            EasyMock.replay(new Object[] { bundle });
            EasyMock.replay(new Object[] { bundleContext });
            EasyMock.replay(new Object[] { connectorManagementService });
            EasyMock.replay(new Object[] { applicationResourceChangeLogService });
            EasyMock.replay(new Object[] { mockApplicationResourceBundleServiceRef });
            EasyMock.replay(new Object[] { mockTopicSubscriberBundleServiceRef });
            EasyMock.replay(new Object[] { mockAccStatementAdjusterServiceRef });
            EasyMock.replay(new Object[] { mockRateAdjusterServiceRef });
            EasyMock.replay(new Object[] { mockCloudServiceBundleServiceRef });
            EasyMock.replay(new Object[] { mcc });


        }catch(Exception e) {
            e.printStackTrace();
            Assert.fail();
        } 
    }
    
    /**
     * Wraps one single-URL enumeration in a one-element array and passes it to EnumCollection, the
     * shape Bundle.findEntries returns.
     */
    private EnumCollection<URL> getAllUrlResources(String pathToFile)
    {
        @SuppressWarnings("unchecked")
        Enumeration<URL>[] all = new Enumeration[1];
        all[0] = addUrlResource(pathToFile);
        EnumCollection<URL> result = new EnumCollection<URL>(all);
        return result;
    }

    private Enumeration<URL> addUrlResource(String path)
    {
        // If the path is not on the test classpath, getResource returns null and the enumeration
        // hands out null.
        URL url = this.getClass().getResource(path);
        return getEnum(url);
    }

    /**
     * The returned enumeration always reports more elements and returns the same URL on every
     * nextElement call.
     */
    private Enumeration<URL> getEnum(final URL url)
    {
        return new Enumeration<URL>()
        {

            @Override
            public URL nextElement()
            {
                return url;
            }

            @Override
            public boolean hasMoreElements()
            {
                return true;
            }
        };
    }


}
