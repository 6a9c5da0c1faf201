/*
 * Integration tests for the account suspension job. Each test loads the tenant "AA000020", raises
 * its payment alert counter above the configured maximum of payment attempts, sets the account
 * type's autopay flag, and rewrites the billing dates of a stored statement. It then runs the job
 * once for that tenant and reloads the tenant to check its resulting state. Most tests also scan
 * the events captured by the inherited eventListener for a lock or suspension payload. Setup must
 * finish before the job runs, because the job reads the saved tenant, account type, configuration
 * and statements.
 */
package service;

import com.vmops.billing.job.service.impl.SuspendAccountJob;
import com.vmops.event.PortalEvent;
import com.vmops.event.TenantLock;
import com.vmops.event.TenantSuspension;
import com.vmops.internal.service.EmailService;
import com.vmops.model.AccountType;
import com.vmops.model.SentEmail;
import com.vmops.model.Tenant;
import com.vmops.model.TenantChange;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.service.AccountTypeService;
import com.vmops.service.ConfigurationService;
import com.vmops.service.TenantService;
import com.vmops.service.billing.BillingAdminService;
import com.vmops.utils.AccountStatementUtils;

import common.ServiceTestsBase;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Every test works on the same tenant and on statements 41000 or 41001, and changes persisted rows
 * and configuration through the injected services. Any test here may therefore depend on data that
 * ServiceTestsBase prepares or resets between tests.
 */
public class SuspendAccountTest extends ServiceTestsBase {

	/**
	 * Used both to read the tenant before the job runs and to reload it afterwards, so that
	 * assertions see the state the job saved rather than the test's stale copy.
	 */
	@Autowired
	private TenantService tenantService;

	/**
	 * Read side of configuration in these tests: only getValue is called on it, to fetch the
	 * maximum number of payment attempts. Writes go through configurationService instead.
	 */
	@Autowired
	private Configuration config;

	/**
	 * Read only in the first lock test, which prints the recorded sent emails, and in clean(),
	 * which empties the returned list after each test.
	 */
	@Autowired
	private EmailService emailService;
	
	@Autowired
	private AccountTypeService accountTypeService;
	
	@Autowired
	private BillingAdminService billingAdminService;
		
	/**
	 * Resolved by bean name rather than by type, so it binds to the bean registered as
	 * "accountSuspensionImpl", which must be a SuspendAccountJob. Its sendmail flag is switched
	 * off in init() before every test.
	 */
	@Resource(name="accountSuspensionImpl")
	private SuspendAccountJob accountSuspension;
	
	/**
	 * Write side of configuration: tests look up a Configuration row, change its string value and
	 * persist it with update before the job runs.
	 */
	@Autowired
	private ConfigurationService configurationService;
	
	/**
	 * Loads statements by id and persists every reflective field change made by changeFieldValue.
	 * It also supplies the list of POSTED statements with due invoices for the two lookup tests at
	 * the end.
	 */
	@Autowired
	private AccountStatementDAO accountStatementDAO;
	
	/**
	 * Runs before each test and turns off the job's sendmail flag, so process() runs with that
	 * flag false in every test.
	 */
	@Before
	public void init(){
		accountSuspension.setSendmail(false);
	}
	
	/**
	 * Runs after each test and calls clear() on the list that locateAllSentEmail returns.
	 */
	@After
	public void clean(){
		emailService.locateAllSentEmail().clear();
	}
	
	/**
	 * Expects LOCKED for an autopay-required account whose statement 41001 ended 5 days ago.
	 * Compare testAccountSuspensionFromForAutoPayRequiredAccounts, which is set up the same way
	 * except that the end date is 10 days ago and SUSPENDED is expected.
	 */
	@Test 	
	public void testAccountLockFromActiveForAutoPayRequiredAccounts()
	{
		// The configuration row is looked up by the enum constant's string form with every
		// underscore replaced by a dot; for example, a form like a_b_c becomes the key a.b.c.
		com.vmops.model.Configuration conf = configurationService
 				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email
 						.toString().replace('_', '.'));
 		// The value is stored as the string "true" and takes effect only after update() persists
 		// it.
 		conf.setValue("true");
 		configurationService.update(conf);	
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		// Integer.valueOf throws NumberFormatException if the configured value is not an integer.
		// If the configured maximum is 3, for example, the counter is saved as 4, one past the
		// limit, so the tenant counts as having exhausted its payment attempts.
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		// The account type is taken from the tenant, changed in memory, and then persisted through
		// accountTypeService. The job sees the new autopay flag only after this update.
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		// Called after the tenant is saved, so the provisional statement is obtained for the
		// tenant with the raised counter.
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		// Replaces finalCharges with its absolute value. A value of -50 becomes 50, 30 stays 30,
		// and 0 stays 0 because 0 times -1 is still 0. A null finalCharges would throw on
		// compareTo before any change is made.
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	


		// Only prints the autopay flag to stdout; nothing is asserted on it.
		System.out.println("ACTM....."+tenant.getAccountType().isAutoPayRequired());
		// The statement whose billing period is rewritten below; its id is fixed, so it must
		// already exist in the test data.
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// Each addDays call reads the clock separately, so the two bounds can differ by a few
		// milliseconds beyond the intended days. Here the period runs from 15 days ago to 5 days
		// ago.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -15));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -5));
		
		// The job runs only for this tenant's param, so the assertions below concern this tenant
		// alone.
		accountSuspension.process(tenant.getParam());
		
		/*Assert if the account is locked*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		// The tenant is reloaded first, so this checks the state the job saved, not the instance
		// built during setup.
		Assert.assertNotNull(tenant);
		Assert.assertEquals(Tenant.State.LOCKED, tenant.getState());
		
		/*Assert if the produced event payload is tenant lock*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		// An event counts as this tenant's when its payload's toString contains the account id.
		// Every such event must then pass the class and cause checks, so a second payload of
		// another type for the same tenant would fail the test.
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				// Compares exact classes with getClass, so a subclass of TenantLock would not
				// match.
				Assert.assertEquals(TenantLock.class, portalEvent.getPayload().getClass());
				final TenantLock tenantState = (TenantLock) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				// The only cause accepted here is PAYMENT_FAILURE; a lock raised for any other
				// cause fails the test.
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		// Fails when no event mentions the account at all, which the loop alone would not detect.
		Assert.assertTrue(eventForTenant);
		
		/*Print the recorded sent emails*/
		List<SentEmail> sentEmailList = emailService.locateAllSentEmail();
		
		// Each recorded email is printed to stderr through its toString; no assertion is made on
		// their count or content.
		for(SentEmail se:sentEmailList)
		{
			System.err.println(se);
		}
			
	}	
	
	/**
	 * Same setup as the first lock test except that the billing period ends 10 days ago instead of
	 * 5. With that end date the expected state becomes SUSPENDED and the event payload a
	 * TenantSuspension.
	 */
	@Test 	
	public void testAccountSuspensionFromForAutoPayRequiredAccounts()
	{
		com.vmops.model.Configuration conf = configurationService
 				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email
 						.toString().replace('_', '.'));
 		conf.setValue("true");
 		configurationService.update(conf);	
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -15));
		// The period runs from 15 days ago to 10 days ago; this end date is the only setup value
		// that differs from the lock test.
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -10));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// Reloaded state must be SUSPENDED, not LOCKED, for an account that started out active.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				// Exact class match: a TenantLock payload for this tenant fails here even if the
				// state assertion above passed.
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
		
	}
	
	/**
	 * Leaves the outgoing email setting as it is. Only the start of statement 41001's billing
	 * period is moved, to 20 days ago, while its stored end date is kept.
	 */
	@Test 	
	public void testAccountSuspensionFromActiveForAutoPayRequiredAccounts()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// Only the start date is rewritten, so the outcome also depends on whatever end date
		// statement 41001 already holds.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// The expected SUSPENDED state rests on the stored end date together with the 20-day-old
		// start.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);	
	}
	
	/**
	 * Runs the job with the outgoing email setting on and no statement changes. It asserts only
	 * that the tenant can still be loaded afterwards.
	 */
	@Test
	public void testAccountEmailAlert()
	{
		com.vmops.model.Configuration conf = configurationService
 				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email
 						.toString().replace('_', '.'));
 		conf.setValue("true");
 		configurationService.update(conf);
 		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		AccountType accountType = tenant.getAccountType();
		// Here the account type is updated before the counter is raised; the counter is still
		// saved before process() runs.
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);

		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
 		// Unlike the other tests, no statement dates are moved, so the job works on the statements
 		// as they are stored.
 		accountSuspension.process(tenant.getParam());
 		
 		// Checks only that the tenant still exists; its state and any events are not asserted.
 		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
	}
	
	/**
	 * Autopay is switched off, and a recent, short billing period (4 days ago to 2 days ago) is
	 * expected to lock the account rather than suspend it.
	 */
	@Test 	
	public void testAccountLockFromActiveForAutoPayNotRequiredAccounts()
	{
		com.vmops.model.Configuration conf = configurationService
 				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email
 						.toString().replace('_', '.'));
 		conf.setValue("true");
 		configurationService.update(conf);	
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		// The account type is saved with autopay off, so the job takes its path for accounts that
		// do not require autopay.
		accountType.setAutoPayRequired(false);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	

		System.out.println("ACTM....."+tenant.getAccountType().isAutoPayRequired());
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// The period runs from 4 days ago to 2 days ago, the most recent dates used in any lock
		// test here.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -4));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -2));
				
		accountSuspension.process(tenant.getParam());
		
		/*Assert if the account is locked*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// Expects LOCKED even with autopay off, showing that the lock does not depend on the
		// autopay flag for these dates.
		Assert.assertEquals(Tenant.State.LOCKED, tenant.getState());
		
		/*Assert if the produced event payload is tenant lock*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantLock.class, portalEvent.getPayload().getClass());
				final TenantLock tenantState = (TenantLock) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
			
	}
	
	
	/**
	 * Autopay is off and the period runs from 20 days ago to 10 days ago. The test expects
	 * suspension and a TenantSuspension event for the tenant.
	 */
	@Test 	
	public void testAccountSuspensionFromActiveForAutoPayNotRequiredAccounts()
	{
		com.vmops.model.Configuration conf = configurationService
 				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email
 						.toString().replace('_', '.'));
 		conf.setValue("true");
 		configurationService.update(conf);
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(false);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// Both bounds are set here, unlike the next test, which moves only the start date.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -10));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// Checks that an active account without required autopay goes straight to SUSPENDED with
		// these dates.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
		
	}
	
	/**
	 * Like the previous test but leaves the outgoing email setting untouched and moves only the
	 * start date, to 20 days ago, keeping the stored end date.
	 */
	@Test 	
	public void testAccountSuspensionFromActiveForAutoPatNotRequiredAccounts()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(false);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// The end date is not changed, so the result also depends on the end date already stored
		// in statement 41001.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// The account still ends in SUSPENDED, this time with the stored end date and autopay off.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
		
	}
	
	/**
	 * The tenant is forced to LOCKED before the job runs. The test expects the job to move it on
	 * to SUSPENDED when autopay is off and the period ended 10 days ago.
	 */
	@Test 	
	public void testAccountSuspensionFromLockedForAutoPayNotRequiredAccounts()
	{
		com.vmops.model.Configuration conf = configurationService
 				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_portal_settings_record_outgoing_email
 						.toString().replace('_', '.'));
 		conf.setValue("true");
 		configurationService.update(conf);
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		// The state is set on the same instance before save, so the tenant is persisted as LOCKED
		// with the raised counter in a single save.
		tenant.setState(Tenant.State.LOCKED);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(false);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -10));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// A lock-to-suspend transition must also publish a TenantSuspension with cause
		// PAYMENT_FAILURE, checked below.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
		
	}
	
	/**
	 * Starts from LOCKED with autopay required and a period from 20 days ago to 10 days ago, and
	 * expects SUSPENDED plus a suspension event.
	 */
	@Test 	
	public void testAccountSuspensionFromLockedForAutoPayRequiredAccount()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		// Starting from LOCKED instead of active is the setup difference that this test checks
		// against the active-to-suspended tests.
		tenant.setState(Tenant.State.LOCKED);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -10));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// The expected result is the same as for active accounts with the same dates: SUSPENDED.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
		
	}
	
	/**
	 * A tenant that is already SUSPENDED must stay SUSPENDED after the job runs. No event
	 * assertions are made, so any events published are not checked.
	 */
	@Test 	
	public void testNoStateChangeForSuspendedAutoPayRequiredAccount()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		// Saved as SUSPENDED together with the counter, so the job starts from the suspended
		// state.
		tenant.setState(Tenant.State.SUSPENDED);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// Only the start date is moved; the stored end date of statement 41001 is kept.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is still suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// The state must remain SUSPENDED; the job may not move the tenant back to LOCKED or to
		// any other state.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
	}
	
	/**
	 * Like the previous test with autopay off. It differs in that it rewrites statement 41000
	 * instead of 41001 and never touches the provisional statement.
	 */
	@Test 	
	public void testNoStateChangeForSuspendedAutoPayNotRequiredAccount()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenant.setState(Tenant.State.SUSPENDED);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(false);
		accountTypeService.update(accountType);
				
		// The provisional statement's charges are left as stored here, and statement 41000 is the
		// one moved.
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41000L));
		
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is still suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// Only the unchanged state is asserted; events are not inspected.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());	
	}
	
	/**
	 * Lowers the account type's restriction grace period by one day and expects a period that
	 * ended 5 days ago to lock the account.
	 */
	@Test 	
	public void testAccountLockWithModifiedGracePeriod()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		/*Shorten the account type's restriction grace period by one day*/
		int accountRestrictionGracePeriod = tenant.getAccountType().getAccountRestrictionGracePeriod();
		// If the stored grace period is 5, for example, it becomes 4. A stored value of 0 would
		// become -1, which nothing here prevents.
		accountRestrictionGracePeriod--;
		accountType = tenant.getAccountType();
		// The account type is fetched again from the tenant and updated a second time, after the
		// autopay update above, so both changes are saved before the job runs.
		accountType.setAccountRestrictionGracePeriod(accountRestrictionGracePeriod);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	


		System.out.println("ACTM....."+tenant.getAccountType().isAutoPayRequired());
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// A period from 10 days ago to 5 days ago, checked against the shortened grace period.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -10));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -5));
		
		accountSuspension.process(tenant.getParam());
		
		/*Assert if the account is locked*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// With the shortened grace period the expected state is still LOCKED, with a TenantLock
		// event for PAYMENT_FAILURE.
		Assert.assertEquals(Tenant.State.LOCKED, tenant.getState());
		
		/*Assert if the produced event payload is tenant lock*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantLock.class, portalEvent.getPayload().getClass());
				final TenantLock tenantState = (TenantLock) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
	}
	
	/**
	 * Sets the payment-failure suspension threshold to 4 before running the job with autopay on
	 * and a period from 20 days ago to 10 days ago, and expects suspension.
	 */
	@Test
	public void testAccountSuspensionWithModifiedSuspensionThreshold(){
		// This key is the enum constant itself, passed without the underscore-to-dot conversion
		// used for the outgoing email setting.
		com.vmops.model.Configuration conf = configurationService
				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_paymentFailure_suspensionThreshold);
		// Stored as the string "4" and saved before the tenant is set up, so the job reads the new
		// threshold.
		conf.setValue("4");
		configurationService.update(conf);
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		changeFieldValue(accountStatement, "billingPeriodEndDate", DateUtils.addDays(new Date(), -10));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// With the threshold at 4 and the period ending 10 days ago, the expected state is
		// SUSPENDED.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);		
	}

	
	/**
	 * Sets the payment-failure termination threshold to 13, moves only the start date of statement
	 * 41001, and expects suspension rather than any other state.
	 */
	@Test 	
	public void testAccountSuspensionWithModifiedTerminationThreshold()
	{
		com.vmops.model.Configuration conf = configurationService
				.locateConfigurationByName(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_paymentFailure_terminationThreshold);
		// Stored as the string "13" and saved before the job runs.
		conf.setValue("13");
		configurationService.update(conf);
		
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		int paymentFailureAlertCounter = Integer.valueOf(config
				.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts));
		tenant.setPaymentAlertsCounter(paymentFailureAlertCounter + 1);
		tenantService.save(tenant);
		
		AccountType accountType = tenant.getAccountType();
		accountType.setAutoPayRequired(true);
		accountTypeService.update(accountType);
		
		AccountStatement provisionalAccountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		
		changeFieldValue(provisionalAccountStatement, "finalCharges", 
				provisionalAccountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) <= 0 ? 
						provisionalAccountStatement.getFinalCharges().multiply(new BigDecimal(-1)) : provisionalAccountStatement.getFinalCharges());	
		
		AccountStatement accountStatement = accountStatementDAO.find(Long.valueOf(41001L));
		
		// Only the start date is rewritten, so the stored end date also shapes the outcome.
		changeFieldValue(accountStatement, "billingPeriodStartDate", DateUtils.addDays(new Date(), -20));
		
		accountSuspension.process(tenant.getParam());

		/*Assert if the account is suspended*/
		tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		Assert.assertNotNull(tenant);
		// SUSPENDED is expected even with the termination threshold set to 13.
		Assert.assertEquals(Tenant.State.SUSPENDED, tenant.getState());
		
		/*Assert if the produced event payload is tenant suspension*/
		List<PortalEvent> payLoads = eventListener.getEvents();
		Assert.assertNotNull(payLoads);
		boolean eventForTenant = false;
		for (PortalEvent portalEvent : payLoads) {
			if(portalEvent.getPayload().toString().contains("AA000020")){
				eventForTenant=true;
				Assert.assertEquals(TenantSuspension.class, portalEvent.getPayload().getClass());
				final TenantSuspension tenantState = (TenantSuspension) portalEvent.getPayload();
				Assert.assertEquals(tenant.getAccountId(), tenantState.getAccountId());
				Assert.assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantState.getStateChangeCause());
			}
		}
		Assert.assertTrue(eventForTenant);
	}
	
	/**
	 * Writes a field of AccountStatement by reflection and then saves the statement, so that tests
	 * can move dates and charges directly. The save runs even when the write fails.
	 */
	private void changeFieldValue(AccountStatement accountStatement, String fieldName, Object val) 
	{
		try {
			// getDeclaredField finds only fields declared on AccountStatement itself, not
			// inherited ones, so the name must match such a field exactly.
			Field field = AccountStatement.class.getDeclaredField(fieldName);
			// Needed because the field may be private; without it, set would throw
			// IllegalAccessException.
			field.setAccessible(true);
			// The value's type must fit the field; for example, a Date for a date field. A
			// mismatch throws IllegalArgumentException.
			field.set(accountStatement, val);
		} catch (SecurityException e) {
			// Each reflection failure is only printed and swallowed, so a misspelled field name or
			// wrong value type leaves the statement unchanged without failing the test.
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Runs after the try block whether or not the write succeeded, so the statement is saved
		// with or without the new value.
		accountStatementDAO.save(accountStatement);
	}
	
	/**
	 * Fetches the tenant's POSTED statements with due invoices and checks that the utility picks
	 * statement 41000 as the first unsettled one.
	 */
	@Test
	public void testGetFirstUnsettledAccountStatement()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		// The state is passed as the string form of AccountStatement.State.POSTED, not as the enum
		// value.
		List<AccountStatement> accountStatements = accountStatementDAO.findAllAccountStatementHavingDueInvoices(tenant, AccountStatement.State.POSTED.toString());
		AccountStatement firstUnsettledPostedAccountStatement = AccountStatementUtils.getFirstUnsettledPostedAccountStatement(accountStatements);
		// The expected statement is loaded with a String id here, while the job tests load
		// statements with Long ids.
		Assert.assertEquals(firstUnsettledPostedAccountStatement, accountStatementDAO.find("41000"));
	}
	
	/**
	 * Adds two earlier POSTED statements, one marked paid and one not, and checks that the first
	 * unsettled statement picked is still 41000.
	 */
	@Test
	public void testGetFirstUnsettledAccountStatementWithMultipleSettledUnsettled()
	{
		Tenant tenant = tenantService.getTenantByParam("accountId", "AA000020",false);
		
		AccountStatement Dec2012 = accountStatementDAO.find("41000");
		
		// Both bounds of statement 41000's period are shifted back one month with
		// DateUtils.addMonths, giving a period that ends where that period's month-earlier bounds
		// fall.
		AccountStatement Nov2012 = new AccountStatement(tenant, DateUtils.addMonths(Dec2012.getBillingPeriodStartDate(),-1), DateUtils.addMonths(Dec2012.getBillingPeriodEndDate(),-1));
		Nov2012.setState(AccountStatement.State.POSTED);
		// Marked as having its due invoices paid, so this statement is settled.
		Nov2012.setDueInvoicesPaid(true);
		accountStatementDAO.save(Nov2012);
		
		AccountStatement Oct2012 = new AccountStatement(tenant, DateUtils.addMonths(Dec2012.getBillingPeriodStartDate(),-2), DateUtils.addMonths(Dec2012.getBillingPeriodEndDate(),-2));
		Oct2012.setState(AccountStatement.State.POSTED);
		// Two months back and unpaid; it is saved before the query, so it is part of the list the
		// utility sees.
		Oct2012.setDueInvoicesPaid(false);
		accountStatementDAO.save(Oct2012);
		
		List<AccountStatement> accountStatements = accountStatementDAO.findAllAccountStatementHavingDueInvoices(tenant, AccountStatement.State.POSTED.toString());
		AccountStatement firstUnsettledPostedAccountStatement = AccountStatementUtils.getFirstUnsettledPostedAccountStatement(accountStatements);
		// Even with the older unpaid statement present, the expected result is still statement
		// 41000.
		Assert.assertEquals(firstUnsettledPostedAccountStatement, accountStatementDAO.find("41000"));
	}
	
}
