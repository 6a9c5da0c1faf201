/*
 * Base for Spring integration tests, where each test runs inside a transaction that the Spring
 * test support rolls back, with fixtures and helpers for tenants, users, profiles and security.
 * The constructor sets the JVM's default time zone to GMT and seeds a random source used for
 * varied names. Before each test, initBase loads the standard profiles through TestUtilityService
 * and authenticates as the root user. After each test, cleanup resets the mail server, mock
 * listeners, mock clock and configuration cache. Factory helpers write through DAOs and
 * PrivilegeService within the test transaction, while the as* methods swap the authentication in
 * the shared security context.
 */
package common;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.citrix.cpbm.core.workflow.service.BusinessTransactionService;
import com.vmops.internal.service.AccountNumberService;
import com.vmops.internal.service.PrivilegeService;
import com.vmops.model.AccountType;
import com.vmops.model.Address;
import com.vmops.model.Event;
import com.vmops.model.Profile;
import com.vmops.model.Tenant;
import com.vmops.model.TenantHandle;
import com.vmops.model.User;
import com.vmops.persistence.AccountTypeDAO;
import com.vmops.persistence.CatalogDAO;
import com.vmops.persistence.ChannelDAO;
import com.vmops.persistence.ConfigurationDAO;
import com.vmops.persistence.CurrencyValueDAO;
import com.vmops.persistence.EventDAO;
import com.vmops.persistence.ProductDAO;
import com.vmops.persistence.ProfileDAO;
import com.vmops.persistence.TenantDAO;
import com.vmops.persistence.UserDAO;
import com.vmops.persistence.UserHandleDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.service.ConfigurationService;
import com.vmops.service.DateTimeService;
import com.vmops.service.TenantService;
import com.vmops.service.UserService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.AbstractTransactionalJUnit4SpringContextTests;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.subethamail.wiser.Wiser;
import org.synyx.messagesource.InitializableMessageSource;

/**
 * Base class for Tests
 *
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"classpath:/applicationContext-testPropertiesInitializer.xml",
	"classpath:/applicationContext-test-proprety-encryption.xml", "classpath:/applicationContext-init.xml",
	"classpath:/applicationContext-resources.xml", "classpath:/applicationContext-liquibase.xml",
	"classpath:/applicationContext-cloudtest-liquibase.xml", "classpath:/applicationContext-dao.xml",
	"classpath:/applicationContext-service.xml", "classpath:/applicationContext-connector-mgt.xml",
	"classpath:/applicationContext-customizations.xml", "classpath:/applicationContext-portalactorservice.xml",
	"classpath:/applicationContext-security.xml", "classpath:/applicationContext-test.xml",
	"classpath:/applicationContext-ldap.xml", "classpath:/applicationContext-velocity.xml",
	"classpath:/applicationContext-mock-core.xml", "classpath:/applicatonContext-uimessages.xml",
	"classpath:/applicationContext-connector-mgt-mock.xml", "classpath:/applicationContext-integrations-test.xml", "classpath:/applicationContext-test-dao.xml" })
public abstract class TestsBase extends AbstractTransactionalJUnit4SpringContextTests {
	protected Logger logger;
	// Seeded from the clock, so generated names and addresses differ between runs and are not
	// reproducible.
	protected Random random;

	@Autowired
	protected DateTimeService dateTimeService;

	@Autowired
	protected MockDateTimeServiceSetter mockDateTimeServiceSetter;

	@Autowired
	protected TenantDAO tenantDAO;

	@Autowired
	protected UserDAO userDAO;

	@Autowired
	protected ProfileDAO profileDAO;

	@Autowired
	protected AccountTypeDAO accountTypeDAO;

	@Autowired
	protected ChannelDAO channelDAO;

	@Autowired
	protected UserHandleDAO userHandleDAO;

	@Autowired
	protected CurrencyValueDAO currencyValueDAO;

	@Autowired
	protected ProductDAO productDAO;

	@Autowired
	protected CatalogDAO catalogDAO;

	@Autowired
	protected AccountNumberService accountNumberService;


	@Autowired
	protected MockApplicationListener eventListener;

	@Autowired
	protected MockAuditLogEventListener auditLogEventListener;

	@Autowired
	protected InitializableMessageSource messageSource;

	@Autowired
	private PrivilegeService privilegeService;
	
	@Autowired
	protected UserService userService;
	
	@Autowired
	protected TenantService tenantService;

    @Autowired
    private EventDAO      eventDAO;
    
    
    @Autowired 
    protected BusinessTransactionService businessTransactionService;
    

    @Autowired
    private ConfigurationService configurationService;

	protected Profile ownerProfile;
	protected Profile userProfile;
	protected Profile opsAdminProfile;
	protected Profile financeProfile;
	protected Profile productManagerProfile;

	@Resource(name = "securityContextProxy")
	protected SecurityContext securityContext;

	@Resource(name = "appConfiguration")
	protected Configuration config;
	
	@Autowired
    protected ConfigurationDAO configurationDAO;

	@Autowired
	protected TestUtilityService testUtilityService;

	// Splits an account id into two capital letters and a digit run; DEFAULT_TENANT_ID "AA000001"
	// gives group 1 "AA" and group 2 "000001".
	protected static final Pattern ACCOUNT_NUMBER_PATTERN = Pattern.compile("([A-Z][A-Z])(\\d+)");
	// DOTALL lets .* cross the newlines of a mail body. Because the leading .* is greedy, group 1
	// captures the last href starting with http, so from two links it returns the second.
	protected static final Pattern URL_EXTRACT_PATTERN = Pattern.compile(".*href=\"(http[^\"]+)\".*", Pattern.DOTALL);

	// Static so one SMTP server is shared across test instances; setupMail creates it and cleanup
	// tears it down.
	protected static Wiser wiser;

	protected static final String DEFAULT_TENANT_ID = "AA000001";
	protected static final String SYSTEM_TENANT_ID = "00000000";
	// Milliseconds in a day: 24 * 60 * 60 * 1000 = 86400000.
	protected static final int ONE_DAY = 86400000;
	
	//Default user attribute constants
	protected static final String VALID_USER = "testuser";
	protected static final String VALID_PASSWORD = "passW0rd";
	protected static final String VALID_PHONE = "91-0000000000";
	protected static final String VALID_EMAIL = "test@test.com";
	protected static final String VALID_TIMEZONE = "Asia/Kolkata";
	protected static final Address VALID_BILLING_ADDRESS = new Address("1 Sample Lane", null, "Sample City", "California", "90000", "US");
	

	public TestsBase() {
		this.logger = Logger.getLogger("Test." + getClass().getName());
		this.random = new Random(System.currentTimeMillis());
		this.logger.setLevel(Level.DEBUG);
		// Changes the default zone for the whole JVM, so Calendar-based helpers such as
		// getDaysFromNow compute in GMT.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
	}

	public void print(Object output) {
		System.err.println("OUTPUT " + output);
	}

	/**
	 * Gets the default tenant.
	 */
	public final Tenant getDefaultTenant() {
		return tenantDAO.findByAccountId(DEFAULT_TENANT_ID);
	}

	public final Tenant getSystemTenant() {
		return tenantDAO.findByAccountId(SYSTEM_TENANT_ID);
	}

	// Relies on the root user being the row with id 1; asRoot and createTestTenant both use it.
	public final User getRootUser() {
		return userDAO.find(1L);
	}

	public final User getPortalUser() {
		return userDAO.find(2L);
	}

	// Starts the server on port 2500 only when none is running. Because cleanup stops it after
	// every test, a test that reads mail must call this again in its own setup.
	public static void setupMail() {

		if (wiser == null) {
			wiser = new Wiser();
			wiser.setPort(2500);
			wiser.start();
		}
	}

	// The five profiles are looked up by name in the caller's transaction and used by the user
	// factories below. Authentication starts as root, so tests run with root's authorities unless
	// they switch with an as* helper.
	@Before
	public void initBase() {
	    ownerProfile = testUtilityService.findProfileByName("Master User");
		userProfile = testUtilityService.findProfileByName("User");
		opsAdminProfile = testUtilityService.findProfileByName("Ops Admin");
		financeProfile = testUtilityService.findProfileByName("Finance Admin");
		productManagerProfile = testUtilityService.findProfileByName("Product Manager");

		// default to root authentication
		asRoot();
	}

	@After
	public void cleanup() {
		// Messages are cleared and the server stopped and nulled, so the next test starts with an
		// empty inbox and port 2500 free.
		if (wiser != null) {
			wiser.getMessages().clear();
			wiser.stop();
			wiser = null;
		}
		eventListener.clear();
		auditLogEventListener.clear();
		// Resets the mock clock to the real current time so a date set by one test does not carry
		// into the next.
		mockDateTimeServiceSetter.setCurrentDate(new Date());
        configurationService.clearConfigurationCache(true, "");
	}

	// Uses the real clock in the JVM default zone (GMT, from the constructor), not
	// dateTimeService; n = -1 gives the same time of day yesterday.
	protected Date getDaysFromNow(int n) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, n);
		Date daysFromNow = cal.getTime();
		return daysFromNow;
	}

	protected Address randomAddress() {
		// nextInt can be negative, so the street may read like "-1234 First Street".
		return new Address(random.nextInt() + " First Street", null, "Any Town", "New York", "12309", "US");
	}

	protected Authentication createAuthenticationToken(User user) {
		// The three-argument constructor marks the token as authenticated; the credentials are
		// left null and the user's own authorities are granted.
		Authentication auth = new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
		return auth;
	}

	protected Authentication createAnonymousToken() {
		List<GrantedAuthority> ga = Arrays.asList((GrantedAuthority) new GrantedAuthorityImpl("ROLE_ANONYMOUS"));
		Authentication auth = new AnonymousAuthenticationToken("test", "Anonymous", ga);
		return auth;
	}

	protected User createTestUserInTenant(Tenant tenant) {
		// The username gets a random int suffix, such as "testuser42", so it varies between calls.
		// The other fields are the shared VALID_ constants, and the creator is the portal user.
		User user = new User("test", "user", VALID_EMAIL, VALID_USER + random.nextInt(), VALID_PASSWORD, VALID_PHONE,
		    VALID_TIMEZONE, tenant, userProfile, getPortalUser());
		userDAO.save(user);
		// Privileges are created after the save. The user is also added to the tenant's in-memory
		// list, so tenant.getUsers() reflects it without a reload.
		privilegeService.newUser(user);
		tenant.getUsers().add(user);
		return user;
	}
	protected void completeBusinessTransactionsForTenant(Tenant tenant){
		// Fetches the tenant-scoped transactions in NEW or RUNNING state and saves each one as
		// SUCCESS; a null list is skipped.
		List<BusinessTransaction> btList = businessTransactionService.getBusinessTransactions(tenant,
	    			new BusinessTransaction.State[]{BusinessTransaction.State.NEW, BusinessTransaction.State.RUNNING}, BusinessTransaction.Scope.TENANT, 0, 0);
	    	if (btList != null) {
	    		for (BusinessTransaction bt : btList) {
	    			bt.setState(BusinessTransaction.State.SUCCESS);
	    			businessTransactionService.save(bt);
	    		}
	    	}
	}

	protected User createTestOpsUserInTenant(Tenant tenant) {
		User user = new User("test", "user", VALID_EMAIL, VALID_USER + random.nextInt(), VALID_PASSWORD, VALID_PHONE,
		    VALID_TIMEZONE, tenant, opsAdminProfile, getPortalUser());
		// Unlike createTestUserInTenant, this registers service-provider privileges before the
		// save and does not add the user to tenant.getUsers().
		privilegeService.newServiceProviderUser(user);
		userDAO.save(user);
		privilegeService.newUser(user);
		return user;
	}

	protected Tenant createTestTenant(AccountType type) {
		return createTestTenant(type, new Date());
	}

	// Builds a tenant owned by root and created by the portal user, in USD, with the account
	// type's user limit and the next id from accountNumberService. After saving and creating
	// privileges, it attaches a handle named "Test" plus the current millis for a fixed service
	// instance uuid, then merges so the handle is stored with the tenant.
	protected Tenant createTestTenant(AccountType type, Date createdAt) {
		Tenant tenant = new Tenant("Acme Corp " + random.nextInt(), type, getRootUser(), randomAddress(), true,
		    currencyValueDAO.findByCurrencyCode("USD"), getPortalUser());
		tenant.setMaxUsers(tenant.getAccountType()
			.getMaxUsers());
		tenant.setAccountId(accountNumberService.next());
		tenant.setCreatedAt(createdAt);
		tenantDAO.save(tenant);
		privilegeService.newTenant(tenant);
		TenantHandle tenantHandle = new TenantHandle();
		tenantHandle.setHandle("Test" + System.currentTimeMillis());
		tenantHandle.setServiceInstanceUuid("003fa8ee-fba3-467f-a517-ed806dae8a80");
		tenantHandle.setTenant(tenant);
		tenant.addHandle(tenantHandle);
		tenantDAO.merge(tenant);
		return tenant;
	}

	protected void asRoot() {
		// Replaces the authentication in the shared securityContext; later calls in the test run
		// as this principal until another as* method is called.
		securityContext.setAuthentication(createAuthenticationToken(getRootUser()));
	}

	protected void asPortal() {
		securityContext.setAuthentication(createAuthenticationToken(getPortalUser()));
	}

	protected void asAnonymous() {
		securityContext.setAuthentication(createAnonymousToken());
	}

	protected void asUser(User user) {
		securityContext.setAuthentication(createAuthenticationToken(user));
	}

	protected boolean hasRole(User user, String authority) throws Exception {
		return userService.hasAuthority(user, authority);
	}

    // Flushes pending changes first so events written in this transaction are included, then sorts
    // by ascending id, so ids 7, 3, 5 come back as 3, 5, 7.
    public List<Event> getSortedEvents() {
        eventDAO.flush();
        List<Event> events = eventDAO.findAll(null);
        final class EventComparator implements Comparator<Event> {
            // Compare based on incrementing Event id
            @Override
            public int compare(Event e1, Event e2) {
                return e1.getId().compareTo(e2.getId());
            }
        }
        Collections.sort(events, new EventComparator());
        return events;
    }

	// Unlike createTestTenant, this goes through tenantService.createAccount with the default
	// registration account type and a new owner in the Master User profile, and returns the tenant
	// the service gives back.
	protected Tenant createTenantWithOwner() {
		Tenant tenant = new Tenant("Acme Corp " + random.nextInt(), accountTypeDAO.getDefaultRegistrationAccountType(),
		    null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"), null);
		User owner = new User("ACME First", "ACME Last", "test@test.com", "acmeuser", null, "", "", null, ownerProfile,
		    this.getRootUser());
		tenant = tenantService.createAccount(tenant, owner, null, null);
		return tenant;
	}

	public String randomAlphanumeric(int len) {
		return RandomStringUtils.randomAlphanumeric(len);
	}
}
