/*
 * Supplies Tenant fixtures to the generic DAOTestBase hooks and adds tenant-specific tests for
 * field constraints, a fixed account id, currency changes, a required creator and owner, and
 * lookups against preloaded rows. createEntity and updateEntity record expected values in the
 * shared closure map, and validate and validateUpdate read them back. init runs before each test
 * to point the base class at the tenant DAO and reload the account type that the fixtures use.
 * Every tenant built here gets a TenantHandle for service instance "1" before it is saved or
 * validated.
 */
package persistence;

import com.vmops.model.AccountType;
import com.vmops.model.CurrencyValue;
import com.vmops.model.Tenant;
import com.vmops.model.TenantHandle;
import com.vmops.persistence.AccountTypeDAO;
import com.vmops.persistence.TenantDAO;
import com.vmops.persistence.TenantHandleDAO;
import com.vmops.utils.CryptoUtils;

import java.util.Currency;
import java.util.Date;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.transaction.annotation.Transactional;

public class TenantDAOTest extends DAOTestBase<Tenant> {

    /**
     * Refreshed by init before each test and passed to every Tenant built in this class, except
     * the first step of testAccountType, which starts from null.
     */
    AccountType acctType = null;

    @Autowired
    private TenantDAO dao;

    @Autowired
    private AccountTypeDAO accountTypeDAO;

    @Autowired
    private TenantHandleDAO tenantHandleDAO;

    @Before
    public void init() {
        setDao(dao);
        acctType = accountTypeDAO.getOnDemandPostPaidAccountType();
    }

    @Override
    protected Tenant createEntity() throws Exception {
        // A random name and account id keep repeated runs from colliding with existing rows, and
        // the handle string is made unique by the current time in milliseconds.
        Tenant tenant = new Tenant("Acme Corp " + random.nextInt(), acctType, getRootUser(),
                randomAddress(), true, currencyValueDAO.resurrect(Long.valueOf(149)),
                getRootUser());
        currencyValueDAO.clear();
        tenant.setAccountId("ACME_" + random.nextInt());
        TenantHandle tenantHandle = new TenantHandle();
        tenantHandle.setHandle("Test" + System.currentTimeMillis());
        tenantHandle.setServiceInstanceUuid("1");
        tenantHandle.setTenant(tenant);
        tenant.addHandle(tenantHandle);

        // validate compares the loaded tenant against this value after the base class has stored
        // and reloaded it.
        closure.put("accountId", tenant.getAccountId());

        return tenant;
    }

    @Override
    protected Tenant copyEntity(Tenant tenant) throws Exception {
        // The copy keeps the original's name, owner, address, creator and account id, but takes
        // the currency by the code "USD" instead of by id.
        Tenant newTenant = new Tenant(tenant.getName(), acctType, tenant.getOwner(), tenant.getAddress(),
                tenant.isSyncBillingAddress(), currencyValueDAO.findByCurrencyCode("USD"), tenant.getCreatedBy());
        newTenant.setAccountId(tenant.getAccountId());
        // The handle is not rebuilt; the copy reuses the stored handle that tenantService returns
        // for the original's uuid and service instance "1".
        newTenant.addHandle(tenantService.getTenantHandle(tenant.getUuid(), "1"));
        return newTenant;
    }

    @Override
    protected void updateEntity(Tenant tenant) throws Exception {
        tenant.setName("test" + random.nextInt());
        closure.put("name", tenant.getName());
        // The timestamp from before the change is saved so that validateUpdate can require a later
        // one.
        closure.put("oldUpdatedAt", tenant.getUpdatedAt());
    }

    @Override
    protected void validate(Tenant tenant) throws Exception {
        Assert.assertEquals(closure.get("accountId"), tenant.getAccountId());
        // A freshly saved tenant is expected to still be in State.NEW.
        Assert.assertTrue(tenant.getState() == Tenant.State.NEW);
        Assert.assertNotNull(tenant.getCreatedAt());
        Assert.assertNotNull(tenant.getUpdatedAt());
        Assert.assertEquals(Currency.getInstance("USD").toString(), tenant.getCurrency().getCurrencyCode().toString());
    }

    @Override
    protected void validateUpdate(Tenant tenant) throws Exception {
        Assert.assertEquals(closure.get("name"), tenant.getName());
        Assert.assertNotNull(tenant.getCreatedAt());
        Assert.assertNotNull(tenant.getUpdatedAt());
        // Date.compareTo returns 1 only when the receiver is strictly later. If updatedAt equals
        // createdAt it returns 0, so this assertion fails.
        Assert.assertTrue(tenant.getUpdatedAt().compareTo(tenant.getCreatedAt()) == 1);
        Assert.assertTrue(tenant.getUpdatedAt().compareTo((Date) closure.get("oldUpdatedAt")) == 1);
    }

    @Test
    public void testName() throws Exception {
        String[] valid = { "Acme Corp", "123 test", "Test a long name", "Test with some 1!@#!#$!%" };
        // Each pair holds the name to try and the constraint name passed to verifyInvalid as the
        // expected failure.
        String[][] invalid = { { null, "NotEmpty" }, { "", "NotEmpty" } };
        String testField = "name";

        // The tenant starts with a null name, and the loops below overwrite it before every check.
        Tenant tenant = new Tenant(null, acctType, getRootUser(), randomAddress(), true,
                currencyValueDAO.findByCurrencyCode("USD"), getRootUser());

        TenantHandle tenantHandle = new TenantHandle();
        tenantHandle.setHandle("Test" + System.currentTimeMillis());
        tenantHandle.setServiceInstanceUuid("1");
        tenantHandle.setTenant(tenant);
        tenant.addHandle(tenantHandle);

        for (String[] testcase : invalid) {
            tenant.setName(testcase[0]);
            // The same tenant object is reused, so each case changes only the name field.
            verifyInvalid(testField, testcase[0], testcase[1], tenant);
        }

        for (String testcase : valid) {
            tenant.setName(testcase);
            verifyValid(tenant, testcase);
        }

    }

    /**
     * The account id "AA000001" already belongs to a preloaded tenant (see testTenantMethods), so
     * saving a second one must break a uniqueness rule.
     */
    @Test(expected = DataIntegrityViolationException.class)
    public void testDuplicateAccountId() throws Exception {
        Tenant tenant = new Tenant("name", acctType, getRootUser(), randomAddress(), true,
                currencyValueDAO.findByCurrencyCode("USD"), getRootUser());
        TenantHandle tenantHandle = new TenantHandle();
        tenantHandle.setHandle("Test" + System.currentTimeMillis());
        tenantHandle.setServiceInstanceUuid("1");
        tenantHandle.setTenant(tenant);
        tenant.addHandle(tenantHandle);
        tenant.setAccountId("AA000001");
        dao.save(tenant);
    }

    /**
     * The default tenant already has an account id, and the test expects any attempt to replace it
     * to throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void testChangeAccountId() throws Exception {
        Tenant tenant = this.getDefaultTenant();
        tenant.setAccountId("NEW ACCOUNT ID");
    }

    @Test
    public void testChangeDomainId() throws Exception {
        Tenant tenant = this.getDefaultTenant();
        TenantHandle tenantHandle = new TenantHandle();
        tenantHandle.setHandle("Test" + System.currentTimeMillis());
        tenantHandle.setServiceInstanceUuid("1");
        tenantHandle.setTenant(tenant);
        tenant.addHandle(tenantHandle);
        // The handle for instance "1" is read before the save, while the tenant also holds the
        // newly added handle.
        String orig = tenantService.getTenantHandle(tenant.getUuid(), "1").getHandle();
        tenantDAO.save(tenant);
        // flush writes the changes and clear empties the session, so find loads the tenant again
        // from the database.
        tenantDAO.flush();
        tenantDAO.clear();
        Tenant found = tenantDAO.find(tenant.getId());
        Assert.assertNotSame(orig, tenantService.getTenantHandle(found.getUuid(), "1").getHandle());
    }

    @Test
    public void testAccountType() throws Exception {
        String testField = "accountType";
        Tenant tenant = new Tenant("Acme Corp.", null, getRootUser(), randomAddress(), true,
                currencyValueDAO.findByCurrencyCode("USD"), getRootUser());
        TenantHandle tenantHandle = new TenantHandle();
        tenantHandle.setHandle("Test" + System.currentTimeMillis());
        tenantHandle.setServiceInstanceUuid("1");
        tenantHandle.setTenant(tenant);
        tenant.addHandle(tenantHandle);

        // The account type is null from the constructor, so it must fail the NotNull rule. After
        // it is set, the same tenant must pass.
        verifyInvalid(testField, null, "NotNull", tenant);

        tenant.setAccountType(acctType);
        verifyValid(tenant, acctType);

    }

    /**
     * On an unsaved tenant, moving from no currency to null and then to INR twice must not throw.
     */
    @Test
    public void testCurrencyReset() throws Exception {
        Tenant tenant = new Tenant("test name", acctType, getRootUser(), randomAddress(), true, null,
                getRootUser());

        tenant.setCurrency(null);
        tenant.setCurrency(currencyValueDAO.findByCurrencyCode("INR"));
        tenant.setCurrency(currencyValueDAO.findByCurrencyCode("INR"));

    }

    /**
     * Unlike testCurrencyReset, the tenant is saved with EUR before the currency is changed to
     * INR. The test expects IllegalArgumentException from this sequence.
     */
    @Test(expected = IllegalArgumentException.class)
    public void testCurrencyResetBad() throws Exception {
        Tenant tenant = new Tenant("test name", acctType, getRootUser(), randomAddress(), true, null,
                getRootUser());
        tenant.setAccountId("DUMMYACCOUNT");

        TenantHandle tenantHandle = new TenantHandle();
        tenantHandle.setHandle("Test" + System.currentTimeMillis());
        tenantHandle.setServiceInstanceUuid("1");
        tenantHandle.setTenant(tenant);
        tenant.addHandle(tenantHandle);

        tenant.setCurrency(currencyValueDAO.findByCurrencyCode("EUR"));
        tenantDAO.save(tenant);
        tenant.setCurrency(currencyValueDAO.findByCurrencyCode("INR"));

    }

    @Test
    public void testCurrencyResetNull() throws Exception {
        Tenant tenant = new Tenant("test name", acctType, getRootUser(), randomAddress(), true,
                currencyValueDAO.findByCurrencyCode("SGD"), getRootUser());

        tenant.setCurrency(null);
    }

    /**
     * Depends on preloaded data: the tenant with account id AA000001 is named 2_retail1, its owner
     * is the user 2_retail1, and root created and last updated it.
     */
    @Test
    @Transactional
    public void testTenantMethods() throws Exception {

        Tenant tenant = dao.findByAccountId("AA000001");

        Assert.assertEquals("2_retail1", tenant.getName());
        Assert.assertEquals("AA000001", tenant.getAccountId());
        Assert.assertEquals("root", tenant.getCreatedBy().getUsername());
        Assert.assertEquals("2_retail1", tenant.getOwner().getUsername());
        Assert.assertEquals("root", tenant.getUpdatedBy().getUsername());
    }

    /**
     * Starts from a complete valid fixture and removes only the creator. This isolates the missing
     * creator as the reason the database rejects the save.
     */
    @Test(expected = DataIntegrityViolationException.class)
    public void testNoCreatedBy() throws Exception {
        Tenant tenant = createEntity();
        tenant.setCreatedBy(null);
        tenantDAO.save(tenant);
    }

    /**
     * Same pattern as testNoCreatedBy, but with the owner removed.
     */
    @Test(expected = DataIntegrityViolationException.class)
    public void testNoOwner() throws Exception {
        Tenant tenant = createEntity();
        tenant.setOwner(null);
        tenantDAO.save(tenant);
    }

    @Test
    public void testFindByTenantId() {
        // Preloaded tenant 2 is expected to have an ACTIVE handle for this service instance uuid.
        Tenant t = tenantDAO.find( "2" );
        TenantHandle handle = tenantHandleDAO.findByTenantId("2", "003fa8ee-fba3-467f-a517-fd806dae8a80");

        Assert.assertNotNull( handle );
        Assert.assertEquals( t, handle.getTenant() );
        Assert.assertEquals( TenantHandle.State.ACTIVE, handle.getState() );
    }

    @Test
    public void testFindByHandle() {
        Tenant t = tenantDAO.find( "2" );

        // Looking up the stored string as-is must find nothing. Only its value after
        // CryptoUtils.decrypt with keyGenerationSeed matches the handle of tenant 2.
        TenantHandle handle = tenantHandleDAO.findByHandle("3189FE06A4D2ED25367797AC8D9C6E1F", "003fa8ee-fba3-467f-a517-fd806dae8a80");
        Assert.assertNull( handle );

        String decryptHandle = CryptoUtils.decrypt("3189FE06A4D2ED25367797AC8D9C6E1F", CryptoUtils.keyGenerationSeed);
        handle = tenantHandleDAO.findByHandle(decryptHandle, "003fa8ee-fba3-467f-a517-fd806dae8a80");

        Assert.assertNotNull( handle );
        Assert.assertEquals( t, handle.getTenant() );
        Assert.assertEquals( TenantHandle.State.ACTIVE, handle.getState() );
    }

    @Test
    public void testtenantDAOFindByTenantId() {
        // Looks up the same tenant two ways, by its Long primary key and by the string passed to
        // findByTenantId, and expects equal results.
        Tenant expectedTenant = tenantDAO.find(Long.valueOf(2));
        Tenant actualTenant = tenantDAO.findByTenantId("2");
        Assert.assertNotNull(actualTenant);
        Assert.assertEquals(expectedTenant, actualTenant);
    }
}
