/*
 * Integration tests for the channel service, run against a fixture database through the shared
 * test base, which also supplies the DAOs, the inherited config object and helpers such as asRoot,
 * getPortalUser and createTestUserInTenant. Most tests build a catalog with create_Catalog, attach
 * it to a new Channel, pass it through channelService.createChannel and then read it back through
 * a DAO or another service lookup. Other tests rely on fixture rows by id, such as channels 1, 3,
 * 5 and 13, catalog 1 and billing group 1, and on their preset charges, settings and locales. The
 * branding tests write files under the configured image upload path and delete them afterwards, so
 * they depend on the file system as well as the database.
 */
package service;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.admin.service.exceptions.ConnectorManagementServiceException;
import com.vmops.model.AccountType;
import com.vmops.model.BillingGroup;
import com.vmops.model.Catalog;
import com.vmops.model.CatalogProductBundle;
import com.vmops.model.Channel;
import com.vmops.model.ChannelHandle;
import com.vmops.model.ChannelRevision;
import com.vmops.model.Configuration;
import com.vmops.model.CurrencyValue;
import com.vmops.model.Product;
import com.vmops.model.ProductBundle;
import com.vmops.model.Revision;
import com.vmops.model.Service;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceInstanceConfig;
import com.vmops.model.ServiceResourceType;
import com.vmops.model.SupportedCurrency;
import com.vmops.model.Tenant;
import com.vmops.model.UnPublishedChannelBrandingConfigurations;
import com.vmops.model.User;
import com.vmops.persistence.CatalogProductBundleDAO;
import com.vmops.persistence.ChannelBrandingConfigurationsDAO;
import com.vmops.persistence.ProductBundleDAO;
import com.vmops.persistence.ServiceDAO;
import com.vmops.persistence.ServiceInstanceDao;
import com.vmops.persistence.ServiceResourceTypeDAO;
import com.vmops.service.ChannelService;
import com.vmops.service.ConfigurationService;
import com.vmops.service.CurrencyValueService;
import com.vmops.service.UserService;
import com.vmops.service.exceptions.BeanValidationException;
import com.vmops.service.exceptions.NoSuchChannelException;
import com.vmops.utils.DateUtils;

import common.ServiceTestsBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.orm.hibernate3.HibernateObjectRetrievalFailureException;
import org.springframework.web.multipart.MultipartFile;

public class ChannelServiceTest extends ServiceTestsBase {
    @Autowired
    CatalogProductBundleDAO catalogProductBundleDAO;
    
    @Autowired
    ProductBundleDAO productBundleDAO;

    @Autowired
    ChannelService channelService;
    
    @Autowired
    CurrencyValueService currencyValueService;

    @Autowired
    ConnectorManagementService connectorManagementService;
    
    @Autowired
    private ServiceResourceTypeDAO serviceResourceTypeDAO;

    @Autowired
    private ServiceDAO serviceDAO;
    
    @Autowired
    private ConfigurationService configurationService;
    
    /**
     * Always null. It is passed to the ServiceResourceType constructor in createTestBundle, and
     * setService replaces that service before the resource type is saved.
     */
    private final Service cloudService = null;
    
    /**
     * Counter for the user names built in createTenant(Tenant, String). It is pre-incremented, so
     * in a fresh test instance the first user is "acmeuser2" and the next is "acmeuser3". JUnit
     * creates a new instance for each test method, so the counter starts again at 1 in every test.
     */
    private int count = 1;
    
    @Autowired
    private ChannelBrandingConfigurationsDAO channelBrandingConfigurationsDAO;

    @Autowired
    private UserService userService;
    
    @Autowired
    private ServiceInstanceDao serviceInstanceDao;
    
    /**
     * Left empty because these tests call the wired services directly and set up no mocks.
     */
    @Override
    public void prepareMock() {
    }

    /**
     * Runs before every test so that each service call below acts as the root user.
     */
    @Before
    public void createMockServiceInstance() throws ConnectorManagementServiceException {
        asRoot();
    }

    /**
     * Saves a catalog owned by the portal user directly through the DAO, bypassing the channel
     * service. The current time is appended to the name, so calls made in different seconds get
     * different names.
     */
    private Catalog create_Catalog() {
        Catalog catalog = new Catalog("Test Catalog" + new Date(), "Test Catalog", new Date(), new Date(),
                getPortalUser());
        catalogDAO.save(catalog);
        return catalog;
    }

    /**
     * Creates a persisted channel named "test" with its own fresh catalog. It uses the
     * single-argument createChannel, with no currency list and no code set.
     */
    private Channel create_Channel() {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel = channelService.createChannel(channel);
        return channel;
    }
    
    /**
     * Builds and saves a product bundle with code JTB001 whose resource type is a new singleton
     * "RunningVm" resource type. The resource type's service and the bundle's service instance
     * both come from the first cloud-type service instance, so the connector service must report
     * at least one; otherwise get(0) throws. The resource type is saved first so that the bundle
     * references a persisted row.
     */
    private ProductBundle createTestBundle() throws ConnectorManagementServiceException {
        String bundleCode = "JTB001";
        String bundleName = "JUnit Test bundleName";
        ProductBundle bundle = new ProductBundle(bundleName, "JUnit Test bundle to locate by name", "", Calendar.getInstance()
                .getTime(), Calendar.getInstance().getTime(), getPortalUser());
        bundle.setCode(bundleCode);
        serviceDAO.findAll(null);

        ServiceResourceType serviceResourceType = new ServiceResourceType(cloudService, "RunningVm",
                ServiceResourceType.ResourceConstraint.SINGLETON, "");
        // Replaces the null service given to the constructor with the service behind the first
        // cloud-type instance.
        serviceResourceType.setService(connectorManagementService.getCloudTypeServiceInstances().get(0).getService());
        serviceResourceType = serviceResourceTypeDAO.save(serviceResourceType);

        bundle.setResourceType(serviceResourceType);
        bundle.setServiceInstanceId(connectorManagementService.getCloudTypeServiceInstances().get(0));

        return productBundleDAO.save(bundle);
    }
    
    /**
     * Checks that the name, type and FQDN prefix are stored and come back unchanged when the
     * channel is loaded again by id through the DAO.
     */
    @Test
    public void testCreateChannel() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel.setFqdnPrefix("sample.fqdn");
        channel = channelService.createChannel(channel);

        long id = channel.getId();

        // Reads the channel back through the DAO using the id generated on save.
        Channel createdChannel = channelDAO.find(id);

        Assert.assertEquals(channel.getName(), createdChannel.getName());
        Assert.assertEquals(channel.getType(), createdChannel.getType());
        Assert.assertEquals(channel.getFqdnPrefix(), createdChannel.getFqdnPrefix());
    }

    /**
     * A freshly created channel must be deletable. The fixture channel found by code "default"
     * must be refused.
     */
    @Test
    public void testIsChannelDeletionAllowed() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel = channelService.createChannel(channel);

        long id = channel.getId();

        Channel createdChannel = channelDAO.find(id);

        Assert.assertEquals(channel.getName(), createdChannel.getName());
        Assert.assertEquals(channel.getType(), createdChannel.getType());
        boolean isChannelDeletionAllowed = channelService.isChannelDeletionAllowed(createdChannel);
        Assert.assertTrue(isChannelDeletionAllowed);
        
        // Found by channel code rather than by name, through locateByChannelCode.
        Channel channelWithTenants = channelService.locateByChannelCode("default");
        isChannelDeletionAllowed = channelService.isChannelDeletionAllowed(channelWithTenants);
        Assert.assertFalse(isChannelDeletionAllowed);
        
    }
    
    /**
     * Not allowed to create channels with same Name
     * 
     * @throws Exception
     */
    @Test
    public void testCreateChannelWithSameName() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel.setCode("testCode");
        List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
        currencyValues.add(currencyValueService.locateBYCurrencyCode("USD"));
        currencyValues.add(currencyValueService.locateBYCurrencyCode("INR"));
        channel = channelService.createChannel(channel, currencyValues);
        
        Channel newChannel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog newCatalog = create_Catalog();
        newChannel.setCatalog(newCatalog);
        newChannel.setName(channel.getName());
        newChannel.setCode("testnewcode");
        newChannel = channelService.createChannel(newChannel, currencyValues);
        // createChannel reports the duplicate name by returning null rather than by throwing. The
        // second channel has its own catalog and the different code "testnewcode", so its name is
        // the only value shared with the first channel.
        Assert.assertNull(newChannel);
               
    }
    
    /**
     * Creates a channel with a currency list and a new billing group, then checks that both are
     * attached. The catalog must report exactly the two currencies passed in, and the reloaded
     * channel must carry the billing group under its random ten-character name.
     */
    @Test
    public void testCreateChannelWithCurrencyList() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        channel.setCode("test_unique_code");
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
        currencyValues.add(currencyValueService.locateBYCurrencyCode("USD"));
        currencyValues.add(currencyValueService.locateBYCurrencyCode("INR"));
        //Explicitly setting the category name to validate the channel creation with category.
        String billingGroupName=randomAlphanumeric(10);
        // The billing group is not saved here. The final assertion on the reloaded channel expects
        // createChannel to persist it together with the channel.
        BillingGroup billingGroup=new BillingGroup(billingGroupName,billingGroupName);
		channel.setBillingGroup(billingGroup);

        channel = channelService.createChannel(channel, currencyValues);

        long id = channel.getId();

        Channel createdChannel = channelDAO.find(id);

        Assert.assertEquals(channel.getName(), createdChannel.getName());
        Assert.assertEquals(channel.getType(), createdChannel.getType());
        // USD and INR were passed, so the catalog must have exactly two supported currencies.
        Assert.assertEquals(2,channel.getCatalog().getSupportedCurrencies().size());
        
        Assert.assertEquals(billingGroupName, createdChannel.getBillingGroup().getName());
    }

    /**
     * getChannel is given the channel's UUID, not its numeric id.
     */
    @Test
    public void testFind() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel = channelService.createChannel(channel);

        Channel newChannel = channelService.getChannel(channel.getUuid());

        Assert.assertEquals(channel.getName(), newChannel.getName());
    }

    /**
     * getChannelById takes the numeric id as a string, built here by joining the long with an
     * empty string, so an id of 42 becomes "42".
     */
    @Test
    public void testGetChannelById() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel = channelService.createChannel(channel);

        long id = channel.getId();
        String channelId = id + "";

        Channel createdChannel = channelService.getChannelById(channelId);

        Assert.assertEquals(channel.getName(), createdChannel.getName());
        Assert.assertEquals(channel.getType(), createdChannel.getType());
    }

    /**
     * Renames a saved channel and passes it to updateChannel. The assertion reads the same
     * in-memory object that was passed to updateChannel.
     */
    @Test
    public void testUpdate() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        channel.setCode("test");
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel = channelService.createChannel(channel);

        channel.setName("Test2");
        channelService.updateChannel(channel);

        Assert.assertEquals(channel.getName(), "Test2");
    }

    /**
     * locateChannel finds a channel by its name. For an unknown name it throws
     * NoSuchChannelException with the message "No such channel" instead of returning null.
     */
    @Test
    public void testLocateByName() throws Exception {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channel = channelService.createChannel(channel);

        Channel newChannel = channelService.locateChannel(channel.getName());

        Assert.assertEquals(channel.getName(), newChannel.getName());

        try {
            channelService.locateChannel("TESTCHANNEL");
            Assert.fail();
        }
        catch (NoSuchChannelException e) {
            Assert.assertEquals(e.getMessage(), new String("No such channel"));
        }

    }

    /**
     * A channel is removed, and a new channel with the same name is then created with a null
     * currency list. locateChannel must return that live channel, not the removed one.
     */
    @Test
    public void testLocateByNameSkipsRemovedChannel() throws Exception {
        Channel removed = create_Channel();
        // The removal call takes the id as a string.
        channelService.removeChannelById(removed.getId().toString());
        Channel channel = new Channel(removed.getName(), Channel.ChannelType.CHANNEL);
        channel.setCatalog(create_Catalog());
        channel = channelService.createChannel(channel, null);
        Assert.assertEquals(channel, channelService.locateChannel(removed.getName()));
    }

    /**
     * Saves eight partner channels through the DAO and checks paging with a page size of five.
     * Page 1 must hold five rows, and remaining then counts the rows after that page: 8 +
     * prevChannels - 5. The loop walks through full pages while more than five rows remain, and
     * the last page must hold exactly the remainder. For example, with 10 channels already present
     * there are 18 in total: page 1 holds 5, remaining starts at 13, pages 2 and 3 hold 5 each,
     * and page 4 holds the last 3.
     */
    @Test
    public void testGetChannels() {
        // A null list from getChannels counts as zero existing channels. The method is called
        // twice, once for the null check and once for the size.
        int prevChannels = channelService.getChannels() == null ? 0 : channelService.getChannels().size();
        for (int i = 0; i < 8; i++) {
            Channel channel = new Channel("Test Chanel" + new Date(), Channel.ChannelType.PARTNER);
            Catalog catalog = create_Catalog();
            channel.setCatalog(catalog);
            // Saved directly through the DAO, bypassing createChannel. The name includes the
            // current time.
            channelDAO.save(channel);
        }
        List<Channel> allLst = channelService.getChannels();
        Assert.assertEquals(8 + prevChannels, allLst.size());
        // Paging starts at page 1, and an empty string is passed as the third argument.
        List<Channel> testLst = channelService.getChannels(Integer.valueOf(1), Integer.valueOf(5), "");
        Assert.assertEquals(5, testLst.size());
        int remaining = 3 + prevChannels;
        int pageCount = 2;
        while (remaining > 5) {
            testLst = channelService.getChannels(Integer.valueOf(pageCount), Integer.valueOf(5), "");
            Assert.assertEquals(5, testLst.size());
            remaining = remaining - 5;
            pageCount++;
        }
        testLst = channelService.getChannels(Integer.valueOf(pageCount), Integer.valueOf(5), "");
        Assert.assertEquals(remaining, testLst.size());
    }

    /**
     * count(null, null) must rise by one with each createChannel call, starting from the number of
     * channels present before the test.
     */
    @Test
    public void testGetChannelCount() throws Exception {
        int prevChannels = channelService.getChannels() == null ? 0 : channelService.getChannels().size();
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channelService.createChannel(channel);

        // Both arguments are null, so all channels are counted.
        int channelCount = channelService.count(null, null);

        Assert.assertEquals(1 + prevChannels, channelCount);

        channel = new Channel("test", Channel.ChannelType.CHANNEL);
        catalog = create_Catalog();
        channel.setCatalog(catalog);
        channelService.createChannel(channel);

        channelCount = channelService.count(null, null);

        Assert.assertEquals(2 + prevChannels, channelCount);
    }

    /**
     * Removing a channel must also remove the link between its catalog and a bundle.
     * removeChannelById must return true, and the catalog-bundle link must gain a removedBy user.
     */
    @Test
    public void testRemoveChannelById() throws Exception {
        ProductBundle bundle = this.createTestBundle();
        Channel channel = this.create_Channel();
        channelService.createChannel(channel);
        CatalogProductBundle catalogProductBundle = new CatalogProductBundle(channel.getCatalog(), bundle, getPortalUser());
        catalogProductBundleDAO.save(catalogProductBundle);
        Assert.assertTrue(channelService.removeChannelById(channel.getId().toString()));
        // The assertion reads the saved link object itself, not a copy reloaded from the database.
        Assert.assertNotNull(catalogProductBundle.getRemovedBy());
    }

    /**
     * In the fixture, the default service-provider channel has id 1.
     */
    @Test
    public void testGetDefaultServiceProviderChannel() throws Exception {
        Channel channel = channelService.getDefaultServiceProviderChannel();
        Assert.assertTrue(channel.getId() == 1);
    }
    
    /**
     * Passing a null UUID to getChannel must return the channel with id 1, rather than null or an
     * exception.
     */
    @Test
    public void testFindDefault() throws Exception {
        Channel channel = channelService.getChannel(null);
        Assert.assertTrue(channel.getId() == 1);
        
    }

    /**
     * Passes if createChannel, given a fresh catalog and no code, completes without an exception.
     */
    @Test
    public void testsaveChannel() {
        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        Catalog catalog = create_Catalog();
        channel.setCatalog(catalog);
        channelService.createChannel(channel);
        Assert.assertNotNull(channel);
    }

    /**
     * Adds currency 1 to a new catalog as a supported currency owned by the root user, and only
     * then creates a channel on that catalog. listCurrencies is then called with the channel's
     * param value and must return a list, which may be empty.
     */
    @Test
    public void testlistCurrencies() {
        Catalog catalog = create_Catalog();
        CurrencyValue currencyValue = currencyValueDAO.find(1L);
        SupportedCurrency currency = new SupportedCurrency(catalog, currencyValue, getRootUser());
        catalog.getSupportedCurrencies().add(currency);
        catalogDAO.save(catalog);
        Assert.assertNotNull(catalog);

        Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
        channel.setCatalog(catalog);
        channelService.createChannel(channel);
        Assert.assertNotNull(channel);

        // getParam supplies the channel's param value, which listCurrencies takes in place of the
        // channel object.
        List<CurrencyValue> listCurrencies = channelService.listCurrencies(channel.getParam());
        Assert.assertNotNull(listCurrencies);
    }

    /**
     * Links a new test bundle to a catalog. listChannelsByProductBundle, called with 1 and 1 as
     * its last two arguments, must then find at least one channel that uses the bundle. Before the
     * link is made, the channel from create_Channel is given a second catalog and passed to
     * createChannel again.
     */
    @Test
    public void testlistChannelsByProductBundle() throws ConnectorManagementServiceException {
        Catalog catalog = create_Catalog();
        Channel channel = create_Channel();
        channel.setCatalog(catalog);
        channelService.createChannel(channel);
        ProductBundle bundle = createTestBundle();
        CatalogProductBundle catalogProductBundle = new CatalogProductBundle(catalog, bundle, getPortalUser());
        catalogProductBundleDAO.save(catalogProductBundle);
        List<Channel> channelList = channelService.listChannelsByProductBundle(bundle, 1, 1);
        Assert.assertNotNull(channelList);
        Assert.assertTrue(channelList.size() > 0);

    }

    /**
     * With the fixture's configuration, creating channels must be allowed.
     */
    @Test
    public void testIsChannelCreationAllowed() {
        boolean isItOkToCreateChannels = channelService.isChannelCreationAllowed();

        Assert.assertTrue(isItOkToCreateChannels);
    }

    /**
     * A user in a new tenant, whose source channel is the default service-provider channel, must
     * see only that channel's catalogs. The root user sees every catalog. The paged call then asks
     * for page 1 with a size one less than the total, or 1 when there is at most one catalog, and
     * must get exactly that many. With 4 catalogs the size is 3, and page 1 must hold 3.
     */
    @Test
    public void testListCatalogs() {
        Tenant tenant = createTestTenant(accountTypeDAO.getDefaultRegistrationAccountType());
        User user = createTestUserInTenant(tenant);
        user.setSourceChannel(channelService.getDefaultServiceProviderChannel());
        // Saved so that listCatalogs sees the newly set source channel.
        userService.save(user);
        List<Catalog> listCat = channelService.listCatalogs(user);
        for (Catalog cat : listCat) {
            Assert.assertTrue(cat.getChannel().equals(user.getSourceChannel()));
        }

        List<Catalog> listCatRoot = channelService.listCatalogs(getRootUser());
        Assert.assertNotNull(listCatRoot);
        int size = listCatRoot.size() > 1 ? listCatRoot.size() - 1 : 1;
        // Paged call for page 1, using the size computed on the line above.
        listCatRoot = channelService.listCatalogs(getRootUser(), 1, size);
        Assert.assertNotNull(listCatRoot);
        Assert.assertEquals(size, listCatRoot.size());
    }

    /**
     * Catalog 1 exists in the fixture. An unknown id such as "1234" must return null, not throw.
     */
    @Test
    public void testLocateCatalogById() {
        Catalog cat = channelService.locateCatalogById("1");
        Assert.assertNotNull(cat);
        Assert.assertEquals("NOT EQUAL", 1L, cat.getId().longValue());
        Catalog catFailed = channelService.locateCatalogById("1234");
        Assert.assertNull(catFailed);
    }

    /**
     * Removal is a soft delete. removeCatalogById returns true, sets removed and removedBy on the
     * catalog object that was loaded, and renames its code to "_CT_" + id + "_" + old code. For
     * catalog 1 with code X the new code is "_CT_1_X", which leaves X free for another catalog.
     */
    @Test
    public void testRemoveCatalogById() {
        Catalog catalog = channelService.locateCatalogById("1");
        String catalogCode = catalog.getCode();
        boolean result = channelService.removeCatalogById("1");
        // we found it
        Assert.assertTrue(result);
        // removal info exists
        Assert.assertNotNull(catalog.getRemoved());
        Assert.assertNotNull(catalog.getRemovedBy());
        // expected new code
        Assert.assertEquals("_CT_" + Long.toString(catalog.getId()) + "_" + catalogCode, catalog.getCode());
    }

    /**
     * The catalog is saved through the DAO first, so updateCatalog receives an already persisted
     * entity whose description has changed.
     */
    @Test
    public void testupdateCatalog() {
        Catalog catalog = new Catalog("Test Catalog" + new Date(), "Test Catalog", new Date(), new Date(),
                getPortalUser());
        catalogDAO.save(catalog);
        catalog.setDescription("CHANGE JUNIT DESCRIPTION TEST");
        channelService.updateCatalog(catalog);

        Assert.assertEquals(catalog.getDescription(), new String("CHANGE JUNIT DESCRIPTION TEST"));
    }

    /**
     * Shows that the codes of removed channels and catalogs can be used again. The first channel
     * and catalog get fixed codes and a bundle link, and are then removed. Removal renames the
     * channel code to "_CH_<id>_channel_test_code" and the catalog code to
     * "_CT_<id>_catalog_test_code", for example "_CH_7_channel_test_code" for channel 7. A second
     * channel and catalog then take the original codes, and a reload from the DAO must show those
     * codes unchanged.
     */
    @Test
    public void testCreateChannelWithSameCode() {
        Catalog catalog1 = create_Catalog();
        Channel channel1 = create_Channel();
        // The code is set on the catalog before it is attached. The reload at the end of the test
        // expects updateChannel to store both the channel code and the new catalog.
        catalog1.setCode("catalog_test_code");
        channel1.setCatalog(catalog1);
        channel1.setCode("channel_test_code");
        channelService.updateChannel(channel1);

        ProductBundle bundle1 = null;
        try {
            bundle1=createTestBundle();
        } catch (ConnectorManagementServiceException e) {
            Assert.fail(e.getMessage());
        }

        CatalogProductBundle catalogProductBundle1 = new CatalogProductBundle(catalog1, bundle1, getPortalUser());
        catalogProductBundleDAO.save(catalogProductBundle1);
        catalogDAO.save(catalog1);

        long id = channel1.getId();
        Assert.assertNotNull(id);
        // removeChannelById must return true and, as in testRemoveChannelById, the catalog-bundle
        // link must gain a removedBy user.
        Assert.assertTrue(channelService.removeChannelById(Long.toString(id)));
        Assert.assertNotNull(catalogProductBundle1.getRemovedBy());

        Assert.assertNotNull(channel1.getRemoved());
        Assert.assertNotNull(channel1.getRemovedBy());
        Assert.assertEquals("_CH_" + Long.toString(id) + "_" + "channel_test_code", channel1.getCode());

        Assert.assertNotNull(catalog1.getRemoved());
        Assert.assertNotNull(catalog1.getRemovedBy());
        Assert.assertEquals("_CT_" + Long.toString(catalog1.getId()) + "_" + "catalog_test_code", catalog1.getCode());

        Catalog catalog2 = create_Catalog();
        Channel channel2 = create_Channel();
        catalog2.setCode("catalog_test_code");
        channel2.setCatalog(catalog2);
        channel2.setCode("channel_test_code");
        channelService.updateChannel(channel2);

        id = channel2.getId();
        Assert.assertNotNull(id);
        // The DAO is queried with the id in string form.
        Channel foundChannel = channelDAO.find(Long.toString(id));
        Assert.assertEquals("channel_test_code", foundChannel.getCode());
        Assert.assertEquals("catalog_test_code", foundChannel.getCatalog().getCode());
    }

    /**
     * In the default channel's current revision, the first product has 3 charges and the first
     * bundle has 6 rate-card charges. The tenant's view of the revision holds 1 and 2, one third
     * of each. This matches three currencies, with one product charge and two bundle charges per
     * currency.
     */
    @Test
    public void testGetChannelRevisionforTenant() {
        //Get the revision for the default channel
        ChannelRevision channelRevision = channelService.getCurrentChannelRevision(getDefaultTenant()
                .getSourceChannel(), false);
        Assert.assertNotNull(channelRevision);
        Assert.assertEquals(3, channelRevision.getProductRevisions().get(0).getProductCharges().size());
        Assert.assertEquals(6, channelRevision.getProductBundleRevisions().get(0).getRateCardCharges().size());
        
        //Get the revision for the tenant for the default currency
        ChannelRevision channelRevision1 = channelService.getCurrentChannelRevisionForTenant(getDefaultTenant());
        Assert.assertNotNull(channelRevision1);
        Assert.assertEquals(1, channelRevision1.getProductRevisions().get(0).getProductCharges().size());
        Assert.assertEquals(2, channelRevision1.getProductBundleRevisions().get(0).getRateCardCharges().size());

    }
    
    /**
     * Setting today's date moves the start of the current revision. Setting a date ten days ahead
     * creates or moves the future revision. A date in the past must leave that future revision
     * unchanged. The first check truncates both sides, but the later checks compare the truncated
     * date with the stored start as it is, so the stored future start must already be in truncated
     * form.
     */
    @Test
    public void testSetPlanDate() {
        Date date = new Date();
        channelService.setRevisionDate(date, getDefaultTenant().getSourceChannel());
        Revision currRevision = channelService.getCurrentRevision(getDefaultTenant().getSourceChannel());
        Assert.assertEquals(DateUtils.truncate(date), DateUtils.truncate(currRevision.getStartDate()));
        
        date = org.apache.commons.lang.time.DateUtils.addDays(new Date(), 10);
        channelService.setRevisionDate(date, getDefaultTenant().getSourceChannel());
        Revision revision2 = channelService.getFutureRevision(getDefaultTenant().getSourceChannel());
        Assert.assertEquals(DateUtils.truncate(date), revision2.getStartDate());
        
        // Ten days in the past. The assertion that follows reuses date, the future date set above.
        Date historyDate = org.apache.commons.lang.time.DateUtils.addDays(new Date(), -10);
        channelService.setRevisionDate(historyDate, getDefaultTenant().getSourceChannel());
        revision2 = channelService.getFutureRevision(getDefaultTenant().getSourceChannel());
        Assert.assertEquals(DateUtils.truncate(date), revision2.getStartDate());

    }
    
    /**
     * Scheduling a plan ten days ahead must copy the current revision. Both must have the same
     * number of product and bundle revisions, and the first bundle's first rate-card price must be
     * equal in both. The plan's bundle revision is found through the map keyed by product bundle,
     * so the order of the plan's list does not matter.
     */
    @Test
    public void testNewPlanCopiesCurrentRevision() {
        Channel channel = getDefaultTenant().getSourceChannel();
        channelService.setRevisionDate(new Date(), channel);
        channelService.setRevisionDate(org.apache.commons.lang.time.DateUtils.addDays(new Date(), 10), channel);
        ChannelRevision current = channelService.getCurrentChannelRevision(channel, true);
        ChannelRevision plan = channelService.getFutureChannelRevision(channel, true);
        Assert.assertEquals(current.getProductRevisions().size(), plan.getProductRevisions().size());
        Assert.assertEquals(current.getProductBundleRevisions().size(), plan.getProductBundleRevisions().size());
        ProductBundle productBundle = current.getProductBundleRevisions().get(0).getProductBundle();
        Assert.assertEquals(current.getProductBundleRevisions().get(0).getRateCardCharges().get(0).getPrice(),
                plan.getProductBundleRevisionsMap().get(productBundle).getRateCardCharges().get(0).getPrice());
    }

    /**
     * The default channel starts with three currencies, which gives 3 charges for the first
     * product and 6 rate-card charges for the first bundle, two per currency. Adding JPY must
     * raise these to 4 and 8. Adding JPY again must change nothing, and adding AED must also leave
     * 4 and 8.
     */
    @Test
    public void testAddCurrencyToChannel() {
        //Current Currency Chargelines at Channels level : 3 products, 6 bundle
        ChannelRevision channelRevision = channelService.getFutureChannelRevision(getDefaultTenant().getSourceChannel(), false);
        Assert.assertNotNull(channelRevision);
        // The product and bundle are kept so that later revisions can be checked through the maps
        // keyed by them, rather than by list position.
        Product product = channelRevision.getProductRevisions().get(0).getProduct();
        ProductBundle productBundle = channelRevision.getProductBundleRevisions().get(0).getProductBundle();
        
        Assert.assertEquals(3, channelRevision.getProductRevisions().get(0).getProductCharges().size());
        Assert.assertEquals(6, channelRevision.getProductBundleRevisions().get(0).getRateCardCharges().size());
        
        
        //Add a new currency
        CurrencyValue currencyValue = currencyValueDAO.findByCurrencyCode("JPY");
        // The test expects charge lines for the new currency to appear in the future revision,
        // which is read again after each call.
        channelService.addCurrencyToChannel(getDefaultTenant().getSourceChannel(), currencyValue);
        channelRevision = channelService.getFutureChannelRevision(getDefaultTenant().getSourceChannel(), false);
        Assert.assertNotNull(channelRevision);
        
        //Current Currency Chargelines at Channels level : 4 products, 8 bundle
        Assert.assertEquals(4, channelRevision.getProductRevisionsMap().get(product).getProductCharges().size());
        Assert.assertEquals(8, channelRevision.getProductBundleRevisionsMap().get(productBundle).getRateCardCharges().size());
        
        //Adding the same currency again changes nothing
        channelService.addCurrencyToChannel(getDefaultTenant().getSourceChannel(), currencyValue);
        channelRevision = channelService.getFutureChannelRevision(getDefaultTenant().getSourceChannel(), false);
        Assert.assertNotNull(channelRevision);
        Assert.assertEquals(4, channelRevision.getProductRevisionsMap().get(product).getProductCharges().size());
        Assert.assertEquals(8, channelRevision.getProductBundleRevisionsMap().get(productBundle).getRateCardCharges().size());
        
        //This should not succeed
        currencyValue = currencyValueDAO.findByCurrencyCode("AED");
        channelService.addCurrencyToChannel(getDefaultTenant().getSourceChannel(), currencyValue);
        channelRevision = channelService.getFutureChannelRevision(getDefaultTenant().getSourceChannel(), false);
        Assert.assertNotNull(channelRevision);
        Assert.assertEquals(4, channelRevision.getProductRevisionsMap().get(product).getProductCharges().size());
        Assert.assertEquals(8, channelRevision.getProductBundleRevisionsMap().get(productBundle).getRateCardCharges().size());

    }
    /**
     * Fixture channel 13 has exactly two settings for the given service instance. They come back
     * as a name-to-value map with the entries channelSettings1 and channelSettings2.
     */
    @Test
    public void testGetChannelSettings(){
    	
    	Channel channel=channelDAO.find(13L);
    	ServiceInstance serviceInstance=serviceInstanceDao.getServiceInstance("3c34c33e-7a28-4791-b31e-417925ede02a");
    	Map<String,String> map=new HashMap<String,String>();
    	// The service's result replaces the empty map created on the line above.
    	map=channelService.getChannelSettings(channel,serviceInstance.getUuid());
    	Assert.assertFalse(MapUtils.isEmpty(map));
    	Assert.assertEquals(2,map.size());
    	Assert.assertEquals("A",map.get("channelSettings1"));
    	Assert.assertEquals("uidhui",map.get("channelSettings2"));
    	
    }
    
    /**
     * Channel 3 has no settings for that service instance. MapUtils.isEmpty is true for both null
     * and empty maps, so either result passes.
     */
    @Test
    public void testZeroChannelSettings(){
    	
    	Channel channel=channelDAO.find(3L);
    	ServiceInstance serviceInstance=serviceInstanceDao.getServiceInstance("3c34c33e-7a28-4791-b31e-417925ede02a");
    	Map<String,String> map=new HashMap<String,String >();
    	map=channelService.getChannelSettings(channel,serviceInstance.getUuid());
    	Assert.assertTrue(MapUtils.isEmpty(map));
    }
    
    /**
     * Uses the same data as the map test, returned as two ServiceInstanceConfig entries instead of
     * a map.
     */
    @Test
    public void testGetChannelSettingsList(){
    	
    	Channel channel=channelDAO.find(13L);
    	ServiceInstance serviceInstance=serviceInstanceDao.getServiceInstance("3c34c33e-7a28-4791-b31e-417925ede02a");
    	List<ServiceInstanceConfig> serviceInstanceConfigs=channelService.getChannelSettingsList(channel,serviceInstance.getUuid());
    	Assert.assertTrue(CollectionUtils.isNotEmpty(serviceInstanceConfigs));
    	Assert.assertEquals(2,serviceInstanceConfigs.size());
    }
    
    /**
     * CollectionUtils.isNotEmpty is false for both null and empty lists, so either result passes.
     */
    @Test
    public void testNoChannelSettingsList(){
    	
    	Channel channel=channelDAO.find(3L);
    	ServiceInstance serviceInstance=serviceInstanceDao.getServiceInstance("3c34c33e-7a28-4791-b31e-417925ede02a");
    	List<ServiceInstanceConfig> serviceInstanceConfigs=channelService.getChannelSettingsList(channel,serviceInstance.getUuid());
    	Assert.assertFalse(CollectionUtils.isNotEmpty(serviceInstanceConfigs));
    }

    /**
     * Settings looked up through a tenant created with channel 13's param must match that
     * channel's two settings. The test therefore expects the tenant's settings to come from the
     * channel whose param was given when the account was created.
     */
    @Test
    public void testGetChannelSettingsFromTenant(){
    	
    	Channel channel=channelDAO.find(13L);
    	Tenant tenant=createTenant(accountTypeDAO.getDefaultRegistrationAccountType(),channel.getParam());
    	ServiceInstance serviceInstance=serviceInstanceDao.getServiceInstance("3c34c33e-7a28-4791-b31e-417925ede02a");
    	Map<String,String> map=new HashMap<String,String>();
    	map=channelService.getChannelSettings(tenant,serviceInstance.getUuid());
    	Assert.assertEquals(2,map.size());
    	Assert.assertEquals("A",map.get("channelSettings1"));
    	Assert.assertEquals("uidhui",map.get("channelSettings2"));
    	
    }
    
    /**
     * A tenant created on channel 3 must get no settings, matching the channel-level result.
     */
    @Test
    public void testNoChannelSettingsFromTenant(){
    	
    	Channel channel=channelDAO.find(3L);
    	Tenant tenant=createTenant(accountTypeDAO.getDefaultRegistrationAccountType(),channel.getParam());
    	ServiceInstance serviceInstance=serviceInstanceDao.getServiceInstance("3c34c33e-7a28-4791-b31e-417925ede02a");
    	Map<String,String> map=new HashMap<String,String>();
    	map=channelService.getChannelSettings(tenant,serviceInstance.getUuid());
    	Assert.assertTrue(MapUtils.isEmpty(map));
    }
    /**
     * Builds a tenant whose name has a random numeric suffix, with USD currency and a random
     * address, then passes it to the other overload to create the account.
     */
    private Tenant createTenant(AccountType type,String channelParam) {
        Tenant tenant = new Tenant("Acme Corp " + random.nextInt(), type, null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"),null);
        createTenant(tenant,channelParam);
        return tenant;
    }

    /**
     * Creates the account through tenantService with the root user as owner. The account's new
     * user is named acmeuser followed by the next counter value, and the account is attached to
     * the channel given by channelParam.
     */
    private Tenant createTenant(Tenant tenant,String channelParam) {
        tenant.setOwner(getRootUser());
        User user = new User("ACME First", "ACME Last", "test@test.com", "acmeuser" + ++count, null, "",
                "", null, ownerProfile, getRootUser());
        tenant = tenantService.createAccount(tenant, user, channelParam,null);
        return tenant;
    }
    
    /**
     * Adds one handle to channel 3 and calls update. After a reload through the DAO, the handle
     * count must be one higher than before.
     */
    @Test
    public void testHandlesUpdate(){
    	
        Channel channel=channelDAO.find(3L);
        int originalHandleCount= channel.getChannelHandles().size();
        ChannelHandle channelHandle = new ChannelHandle();
        channelHandle.setChannel(channel);
        channelHandle.setHandle("1111");
        channelHandle.setServiceInstanceId("3c34c33e-7a28-4791-b31e-417925ede02a");
        channel.addHandle(channelHandle);
        channelService.update(channel);
        
        channel=channelDAO.find(3L);
        int newHandleCount= channel.getChannelHandles().size();
        
        Assert.assertEquals(originalHandleCount+1, newHandleCount);
    	
    }
    
    /**
     * Uploads test.css for channel 3 and checks that it lands at <upload path>/channels/<channel
     * id>/test.css, for example src/channels/3/test.css when the fallback applies. It also checks
     * that the branding configuration records the file name. The file is deleted first, so the
     * later existence check shows that the upload wrote it.
     */
    @Test
    public void testUploadCss() {
		Channel channel=channelDAO.find(3L);
		//falls back to the folder "src" when no upload path is configured
	    Configuration dataPathConfig = configurationService.locateConfigurationByName(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath);
	    if(org.apache.commons.lang.StringUtils.isBlank(dataPathConfig.getValue())) {
    	dataPathConfig.setValue("src");
    	configurationService.update(dataPathConfig);
	    }
        String vtsUploadFolderPath = FilenameUtils.concat(config
                .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath), "channels");
        vtsUploadFolderPath = FilenameUtils.concat(vtsUploadFolderPath, channel.getId().toString());
        String cssFileName="test.css";
        String uploadedCssFilePath = FilenameUtils.concat(vtsUploadFolderPath, cssFileName);
        File uploadedCssFile = new File(uploadedCssFilePath);
        // delete returns false when the file does not exist. The assertion on the next line checks
        // the result instead.
        uploadedCssFile.delete();
        Assert.assertFalse(uploadedCssFile.exists());
        MultipartFile testCss=new MockMultipartFile(cssFileName, "css".getBytes());
        try {
			channelService.uploadChannelCss(channel, testCss);
		} catch (IOException e) {
			e.printStackTrace();
			Assert.fail();
		}
        Assert.assertTrue(uploadedCssFile.exists());
        // Deletes from the innermost level outwards. File.delete removes a directory only when it
        // is empty, so the file goes before the channel folder, and the channel folder before the
        // channels folder.
        uploadedCssFile.delete();
        File uploadChannelBrandingFolder=new File(vtsUploadFolderPath);
        uploadChannelBrandingFolder.delete();
        File uploadFolder=new File(FilenameUtils.concat(dataPathConfig.getValue(), "channels"));
        uploadFolder.delete();
        // Reloaded so that the check sees the stored branding configuration.
        channel=channelDAO.find(3L);
        Assert.assertEquals("test.css",channel.getChannelBrandingConfigurations().getCssFileName());
	}
    
    /**
     * Follows the same steps as the CSS upload, for a favicon named test.png at <upload
     * path>/channels/<channel id>/test.png. Unlike the CSS test, it does not check the recorded
     * file name.
     */
    @Test
    public void testUploadFavicon() {
    	Channel channel=channelDAO.find(3L);
    	//falls back to the folder "src" when no upload path is configured
    	Configuration dataPathConfig = configurationService.locateConfigurationByName(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath);
    	if(org.apache.commons.lang.StringUtils.isBlank(dataPathConfig.getValue())) {
    	dataPathConfig.setValue("src");
    	configurationService.update(dataPathConfig);
    	}
    	String vtsUploadFolderPath = FilenameUtils.concat(config
    			.getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath), "channels");
    	vtsUploadFolderPath = FilenameUtils.concat(vtsUploadFolderPath, channel.getId().toString());
    	String faviconFileName="test.png";
    	String uploadedFaviconFilePath = FilenameUtils.concat(vtsUploadFolderPath, faviconFileName);
    	File uploadedFaviconFile = new File(uploadedFaviconFilePath);
    	uploadedFaviconFile.delete();
    	Assert.assertFalse(uploadedFaviconFile.exists());
    	MultipartFile testFavicon=new MockMultipartFile(faviconFileName, "favicon".getBytes());
    	try {
    		channelService.uploadChannelFavicon(channel, testFavicon);
    	} catch (IOException e) {
    		e.printStackTrace();
    		Assert.fail();
    	}
    	Assert.assertTrue(uploadedFaviconFile.exists());
    	uploadedFaviconFile.delete();
    	File uploadChannelBrandingFolder=new File(vtsUploadFolderPath);
    	uploadChannelBrandingFolder.delete();
    	File uploadFolder=new File(FilenameUtils.concat(dataPathConfig.getValue(), "channels"));
    	uploadFolder.delete();
    }
    
    /**
     * Uploads a favicon and confirms that channel 3 records test.png.
     * resetChannelBrandingsToDefault must then clear the favicon file name on the channel object
     * it was given. The test then deletes the file and its folders.
     */
    @Test
    public void testResetToDefaults() {
    	Channel channel=channelDAO.find(3L);
    	//falls back to the folder "src" when no upload path is configured
    	Configuration dataPathConfig = configurationService.locateConfigurationByName(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath);
    	if(org.apache.commons.lang.StringUtils.isBlank(dataPathConfig.getValue())) {
    		dataPathConfig.setValue("src");
    		configurationService.update(dataPathConfig);
    	}
    	String vtsUploadFolderPath = FilenameUtils.concat(config
    			.getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath), "channels");
    	vtsUploadFolderPath = FilenameUtils.concat(vtsUploadFolderPath, channel.getId().toString());
    	String faviconFileName="test.png";
    	String uploadedFaviconFilePath = FilenameUtils.concat(vtsUploadFolderPath, faviconFileName);
    	File uploadedFaviconFile = new File(uploadedFaviconFilePath);
    	uploadedFaviconFile.delete();
    	Assert.assertFalse(uploadedFaviconFile.exists());
    	MultipartFile testFavicon=new MockMultipartFile(faviconFileName, "favicon".getBytes());
    	try {
    		channelService.uploadChannelFavicon(channel, testFavicon);
    	} catch (IOException e) {
    		e.printStackTrace();
    		Assert.fail();
    	}
    	Assert.assertTrue(uploadedFaviconFile.exists());
    	channel=channelDAO.find(3L);
    	Assert.assertEquals("test.png",channel.getChannelBrandingConfigurations().getFavIconImageFileName());
    	channelService.resetChannelBrandingsToDefault(channel);
    	Assert.assertNull(channel.getChannelBrandingConfigurations().getFavIconImageFileName());
    	uploadedFaviconFile.delete();
    	File uploadChannelBrandingFolder=new File(vtsUploadFolderPath);
    	uploadChannelBrandingFolder.delete();
    	File uploadFolder=new File(FilenameUtils.concat(dataPathConfig.getValue(), "channels"));
    	uploadFolder.delete();
    }
    
    /**
     * findByFqdnPrefix must find the channel by its prefix. After the channel is removed,
     * findByFqdnPrefix with false as its second argument must return null.
     */
    @Test
    public void testCreateChannelWithFqdn() throws Exception {
    	Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
    	channel.setFqdnPrefix("testfqdn");
    	Catalog catalog = create_Catalog();
    	channel.setCatalog(catalog);
    	channel.setCode("testCode");
    	List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("USD"));
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("INR"));
    	channel = channelService.createChannel(channel, currencyValues);
    	Assert.assertNotNull(channel);
    	Channel retrievedChannel = channelService.findByFqdnPrefix("testfqdn");
    	Assert.assertNotNull(retrievedChannel);
    	Assert.assertEquals("testfqdn", retrievedChannel.getFqdnPrefix());
    	channelService.removeChannelById(retrievedChannel.getId().toString());
    	retrievedChannel = channelService.findByFqdnPrefix("testfqdn", false);
    	Assert.assertNull(retrievedChannel);
    }
    
    /**
     * Channel 3 has its own locale, time zone, help-desk email and phone, and the service must
     * return them. Channel 5 has none of these set, so the service must return the default values
     * instead.
     */
    @Test
    public void testGetDefaultLocale() {
        //Check for channel with field values
    	Channel channel=channelDAO.find(3L);
    	Assert.assertEquals(channelService.getDefaultLocale(channel).toString(),"ja");
    	Assert.assertEquals(channelService.getDefaultTimeZone(channel),"Pacific/Rarotonga");
    	Assert.assertEquals(channelService.getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail, channel.getUuid()),"support@portal.example");
    	Assert.assertEquals(channelService.getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_helpdesk_phone, channel.getUuid()),"555-0100");
    	//Check for channel without field values
    	channel=channelDAO.find(5L);
    	Assert.assertEquals(channelService.getDefaultLocale(channel).toString(),"en_US");
    	Assert.assertEquals(channelService.getDefaultTimeZone(channel),"GMT");
    	Assert.assertEquals(channelService.getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail, channel.getUuid()),"helpdesk@portal.example");
    	Assert.assertEquals(channelService.getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_helpdesk_phone, channel.getUuid()),"555-0199");
    	
    }
    
    /**
     * A prefix that starts with a hyphen fails bean validation. createChannel throws
     * BeanValidationException, and that exception is what makes the test pass.
     */
    @Test(expected=BeanValidationException.class)
    public void testCreateChannelWithInvalidFqdn() throws Exception {
    	Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
    	channel.setFqdnPrefix("-testfqdn");
    	Catalog catalog = create_Catalog();
    	channel.setCatalog(catalog);
    	channel.setCode("testCode");
    	List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("USD"));
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("INR"));
    	channel = channelService.createChannel(channel, currencyValues);
    	Assert.assertNull(channel);
    }
    
    /**
     * A second channel with the same FQDN prefix but a different name and code is rejected.
     * createChannel returns null rather than throwing an exception.
     */
    @Test
    public void testCreateChannelWithExistingFqdn() throws Exception {
    	Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
    	channel.setFqdnPrefix("testfqdn");
    	Catalog catalog = create_Catalog();
    	channel.setCatalog(catalog);
    	channel.setCode("testCode");
    	List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("USD"));
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("INR"));
    	channel = channelService.createChannel(channel, currencyValues);
    	Assert.assertNotNull(channel);
    	channel = new Channel("test1", Channel.ChannelType.CHANNEL);
    	channel.setFqdnPrefix("testfqdn");
    	catalog = create_Catalog();
    	channel.setCatalog(catalog);
    	channel.setCode("testCode1");
    	channel = channelService.createChannel(channel, currencyValues);
    	Assert.assertNull(channel);
    }
    
    /**
     * Stages a favicon, a CSS file and a logo as unpublished brandings for channel 4, checks the
     * recorded file names, then removes the unpublished brandings. After removal the channel has
     * no unpublished configuration. The test still expects all three files in both the published
     * and unpublished branding directories, and then deletes the whole channels folder under the
     * upload path. The old configuration row must be gone, so looking it up by id must throw.
     */
    @Test
    public void testCreateUnpublishedChannelBrandings(){
    	String tempDirectory = System.getProperty("java.io.tmpdir");
    	tempDirectory = FilenameUtils.concat(tempDirectory, "channel_brandings");
    	Configuration dataPathConfig = configurationService.locateConfigurationByName(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_settings_images_uploadPath);
    	// Uses <temp dir>/channel_brandings when no upload path is configured, in the same way the
    	// upload tests fall back to "src".
    	if (org.apache.commons.lang.StringUtils.isBlank(dataPathConfig.getValue())) {
    		dataPathConfig.setValue(tempDirectory);
    		configurationService.update(dataPathConfig);
    	}
    	String sourceFolder = dataPathConfig.getValue();
    	String channelId="4";
    	String faviconFileName="fav.ico";
    	String logoFileName="logo.png";
    	String cssFileName="css1.css";
    	// create the files
    	MultipartFile faviconFile = new MockMultipartFile(faviconFileName, "favicon".getBytes());
    	MultipartFile cssFile = new MockMultipartFile(cssFileName, "css".getBytes());
    	MultipartFile logoFile = new MockMultipartFile(logoFileName, "logo".getBytes());
    	Channel channel = null;
		try {
			channel = channelService.createUnpublishedChannelBrandings(channelId, faviconFile, cssFile, logoFile);
		} catch (IOException e) {
			Assert.fail();
			e.printStackTrace();
		}
    	Assert.assertNotNull(channel);
    	UnPublishedChannelBrandingConfigurations unPublishedChannelBrandingConfigurations = channel.getUnPublishedChannelBrandingConfigurations();
    	Assert.assertNotNull(unPublishedChannelBrandingConfigurations);
    	// The id is kept so the row can be looked up again after removal.
    	Long unPublishedChannelBrandingConfigurationsId = unPublishedChannelBrandingConfigurations.getId();
    	Assert.assertEquals(unPublishedChannelBrandingConfigurations.getFavIconImageFileName(), faviconFileName);
    	Assert.assertEquals(unPublishedChannelBrandingConfigurations.getLogoImageFileName(), logoFileName);
    	Assert.assertEquals(unPublishedChannelBrandingConfigurations.getCssFileName(), cssFileName);
    	// remove the un published channel brand
        try {
			channel = channelService.removeUnpublishedChannelBrandings(channelId );
		} catch (IOException e) {
			Assert.fail();
			e.printStackTrace();
		}
        // do get and then assert its null
        Channel updateChannel = channelService.getChannelById(channelId);
        unPublishedChannelBrandingConfigurations = updateChannel.getUnPublishedChannelBrandingConfigurations();
        Assert.assertNull(unPublishedChannelBrandingConfigurations);
        // remove files
        // published files
    	removeChannelBrandingFiles(channelId, faviconFileName, logoFileName, cssFileName, true);
        // non-published files
    	removeChannelBrandingFiles(channelId, faviconFileName, logoFileName, cssFileName, false);
    	
    	// Deletes the channels directory and everything still inside it, through
    	// FileUtils.deleteQuietly in removeAndAssertFiles.
    	removeAndAssertFiles("channels", sourceFolder);
    	
        try {
			// find must throw HibernateObjectRetrievalFailureException for the removed row. If it
			// returns, the next line fails the test.
			channelBrandingConfigurationsDAO.find(unPublishedChannelBrandingConfigurationsId);
			Assert.fail("unPublishedChannelBrandingConfigurations does not exists");
		} catch (HibernateObjectRetrievalFailureException e) {
			// do nothing
		}
    }
    
    /**
     * Finds the published or unpublished branding directory for the channel through config and
     * deletes the three named files there. Each file must exist.
     */
    private void removeChannelBrandingFiles(String channelId, String faviconFileName, String logoFileName, String cssFileName, boolean published) {
        String sourcePath = config.getChannelBrandingDirectory(channelId, published);
    	removeAndAssertFiles(faviconFileName, sourcePath);
    	removeAndAssertFiles(logoFileName, sourcePath);
    	removeAndAssertFiles(cssFileName, sourcePath);
    }
    
    /**
     * Asserts that sourcePath/filename exists, then deletes it: a plain file with File.delete,
     * anything else recursively with FileUtils.deleteQuietly. It then asserts that the deletion
     * reported success. A missing target fails the first assertion.
     */
    private void removeAndAssertFiles(String filename, String sourcePath) {
		String file = FilenameUtils.concat(sourcePath, filename);
		File targetFile = new File(file);
		// assert file exists
		Assert.assertTrue(targetFile.exists());
		// delete files
		boolean removed;
		if (targetFile.isFile()) {
			// remove single file
			removed = targetFile.delete();
		} else {
			// directory remove access
			removed = FileUtils.deleteQuietly(targetFile);
		}
		// assert files that should have deleted
		Assert.assertTrue(removed);
    }
    
    /**
     * Billing group 1 in the fixture is named cat1 and can also be found by that name. A blank
     * name returns null.
     */
    @SuppressWarnings("deprecation")
	@Test
    public void testGetBillingGroup(){
    	BillingGroup billingGroup= channelService.getBillingGroup(1L);
    	Assert.assertNotNull(billingGroup);
    	Assert.assertEquals("cat1", billingGroup.getName());
    	billingGroup= channelService.getBillingGroup("");
    	Assert.assertNull(billingGroup);
    	billingGroup= channelService.getBillingGroup("cat1");
    	Assert.assertEquals("cat1", billingGroup.getName());
    }
    /**
     * The fixture holds exactly three billing groups, and the first one returned must be cat1, so
     * the test depends on the order in which getBillingGroups returns them.
     */
    @SuppressWarnings("deprecation")
	@Test
    public void testGetChannelCategories(){
    	   Collection<BillingGroup> billingGroups =channelService.getBillingGroups();
    	   Assert.assertEquals(3, billingGroups.size());
    	   Assert.assertEquals("cat1", billingGroups.iterator().next().getName());
    }
    
    /**
     * createBillingGroup must return the saved group with its name and description unchanged.
     */
    @Test
    public void testCreateBillingGroup(){
    	BillingGroup billingGroup =new BillingGroup("test", "test");
    	BillingGroup savedBillingGroup=  channelService.createBillingGroup(billingGroup);
     	Assert.assertNotNull(savedBillingGroup);
    	Assert.assertEquals("test", savedBillingGroup.getName());
    	Assert.assertEquals("test", savedBillingGroup.getDescription());
    }
    
    /**
     * A null name must make createBillingGroup throw. Any exception type passes.
     */
    @Test(expected=Exception.class  )
    public void testCreateBillingGroupForNullName(){
    	BillingGroup billingGroup =new BillingGroup(null, "test");
    	channelService.createBillingGroup(billingGroup);
    }
    
    /**
     * A billing group name of 260 characters must fail bean validation during createChannel. The
     * test passes only if BeanValidationException is thrown.
     */
    @SuppressWarnings("deprecation")
    @Test(expected=BeanValidationException.class)
    public void testCreateChannelWithInvalidCategory() throws Exception {
    	Channel channel = new Channel("test", Channel.ChannelType.CHANNEL);
    	channel.setCode("test_unique_code");
    	Catalog catalog = create_Catalog();
    	channel.setCatalog(catalog);
    	
    	BillingGroup category =new BillingGroup(randomAlphanumeric(260),"");
		channel.setBillingGroup(category);
    	
    	List<CurrencyValue> currencyValues = new ArrayList<CurrencyValue>();
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("USD"));
    	currencyValues.add(currencyValueService.locateBYCurrencyCode("INR"));
    	channel = channelService.createChannel(channel, currencyValues);
    	
    }
    
    
}
