/*
 * Integration tests that run the usage service against stored test data and read the default
 * tenant, logger and channel DAO from the inherited test base. Each test fetches a tenant, user,
 * channel or billing group, calls a usage query or mediation lookup, and checks that the result is
 * non-null. Where the data is fixed, it also checks exact row counts or values. The setup method
 * caches the default tenant and its owner before every test, and most tests use them as the
 * subject. The expected counts and values depend on particular rows and dates in that data set
 * (usage ids 4 and 20, tenant 3, channel 3, billing groups 1 and 3), so editing the data means
 * editing these numbers.
 */
package service;

import com.vmops.internal.service.UsageService;
import com.vmops.model.BillingGroup;
import com.vmops.model.Channel;
import com.vmops.model.MediationConfiguration;
import com.vmops.model.MediationConfiguration.MediationProperty;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.service.ChannelService;
import com.vmops.service.TenantService;
import com.vmops.usage.model.ChannelUsage;
import com.vmops.usage.model.TenantDailyUsage;
import com.vmops.usage.model.TenantUsage;
import com.vmops.usage.model.UserUsage;
import com.vmops.usage.persistence.TenantUsageDAO;

import common.ServiceTestsBase;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class UsageServiceTest extends ServiceTestsBase {

	@Autowired
	TenantService tenantService;
	@Autowired
	UsageService usageService;
	@Autowired
	ChannelService channelService;
	@Autowired
	TenantUsageDAO tenantUsageDAO;

	
	private Tenant defaultTenant;
	private User defaultTenantOwner;
	

	/**
	 * Runs before every test. Despite its name, it only caches the default tenant and its owner in
	 * the two fields above.
	 */
	@Before
	public void testCreateSubscription() {
		defaultTenant = getDefaultTenant();
		defaultTenantOwner = defaultTenant.getOwner();
	}

	@Test
	public void testGetTenantUsagesForBilling() {
		TenantUsage usage = usageService.getTenantUsageById(4L);
		Tenant tenant = tenantService.getTenantByParam("id","3", false);
		logger.info("Billing Period Start Date = "+usage.getBillingPeriodStartDate());
		logger.info("Billing Period End Date = " + usage.getBillingPeriodEndDate());
		logger.info("TenantId " +usage.getTenantId() + " and Default Tenant Id = "+tenant.getId() +", A/c Id = "+defaultTenant.getAccountId());
		// clear() zeroes every field, including the time of day, so after set() the value is
		// exactly midnight on 26 May 2012 and does not depend on when the test runs.
		Calendar day0625 = Calendar.getInstance();
		day0625.clear();
		day0625.set(2012, Calendar.MAY, 26);
		logger.info("Billing Period Date = " + day0625.getTime());
		List<TenantUsage> tenantUsages = usageService
				.getTenantUsagesForBilling(tenant, day0625);
		Assert.assertNotNull(tenantUsages);
		// For tenant id 3 on this date, the data yields 16 usage rows.
		Assert.assertEquals(16, tenantUsages.size());
		
		TenantUsage tenantUsage = tenantUsageDAO.find(20L);
		// Row 20 is read straight through the DAO rather than the service. Comparing longValue()
		// avoids BigDecimal.equals, which would treat 10 and 10.00 as different.
		Assert.assertEquals("asserting usage to date", new BigDecimal(10).longValue(), tenantUsage.getUsageToDate().longValue());
		Assert.assertEquals("asserting usage unit", "IP-Month", tenantUsage.getUsageUnit());
		
		// This overload takes two extra int arguments. With 3 and 6, the same tenant and date give
		// 4 rows instead of 16.
		tenantUsages = usageService.getTenantUsagesForBilling(tenant,
				day0625, 3, 6);
		Assert.assertNotNull(tenantUsages);
		Assert.assertEquals(4, tenantUsages.size());
	}

	@Test
	public void testGetUnratedTenantUsages() {
		List<TenantUsage> tenantUsages = usageService
				.getUnratedUsages(defaultTenant);
		Assert.assertNotNull(tenantUsages);
		tenantUsages = usageService.getUnratedUsages(defaultTenant, 2, 7);
		Assert.assertNotNull(tenantUsages);
	}

	@Test
	public void testGetTenantDailyUsagesForBilling() {
		Calendar usageDate = Calendar.getInstance();
		usageDate.clear();
		usageDate.set(2011, Calendar.AUGUST, 12);
		List<TenantDailyUsage> tenantUsages = usageService
				.getTenantDailyUsagesForBilling(defaultTenant, usageDate);
		Assert.assertNotNull(tenantUsages);
		tenantUsages = usageService.getTenantDailyUsagesForBilling(defaultTenant, usageDate, 1,5);
		Assert.assertNotNull(tenantUsages);
	}

	/**
	 * Has no body, so it always passes.
	 */
	@Test
	public void testSave() {
	}

	@Test
	public void testGetTenantUsages() {
		List<TenantUsage> tenantUsages = usageService
				.getTenantUsages(defaultTenant);
		Assert.assertNotNull(tenantUsages);
		tenantUsages = usageService.getTenantUsages(defaultTenant, 2, 7);
		Assert.assertNotNull(tenantUsages);
	}

	@Test
	public void testGetUserUsagesForBilling() {
		Calendar day0625 = Calendar.getInstance();
		day0625.clear();
		day0625.set(2012, Calendar.MAY, 25);
		logger.info("Billing Period Date = " + day0625.getTime());
		List<UserUsage> userUsages = usageService.getUserUsagesForBilling(defaultTenantOwner,
				day0625);
		Assert.assertNotNull(userUsages);
		// The default tenant's owner has 10 user usage rows on 25 May 2012. The call below, with
		// the extra arguments 2 and 6, yields 4.
		Assert.assertEquals(10, userUsages.size());

		userUsages = usageService.getUserUsagesForBilling(defaultTenantOwner,
				day0625, 2, 6);
		Assert.assertNotNull(userUsages);
		Assert.assertEquals(4, userUsages.size());
		
	}

	@Test
	public void testGetUnratedUserUsages() {
		List<UserUsage> userUsages = usageService
				.getUnratedUsages(defaultTenantOwner);
		Assert.assertNotNull(userUsages);
		userUsages = usageService
				.getUnratedUsages(defaultTenantOwner, 2, 5);
		Assert.assertNotNull(userUsages);
	}

	@Test
	public void testGetAllMediationConfigurations() {
		List<MediationConfiguration> configs = usageService
				.getAllMediationConfigurations();
		Assert.assertNotNull(configs);
	}

	@Test
	public void testGetAllMediationConfigurationsByConfigSets() {
		usageService.getAllMediationConfigurationsByConfigSets();
	}

	@Test
	public void testGetPropertyValueForConfigSet() {
		List<MediationConfiguration> configSet = usageService
				.getAllMediationConfigurations();
		String propVal = usageService.getPropertyValueForConfigSet(configSet,
				MediationProperty.transformation_file_directory);
		// The stored configuration maps transformation_file_directory to "/tmp".
		Assert.assertEquals("/tmp", propVal);
	}

	@Test
	public void testGetGlobalMediationPropertyByName() {
		MediationConfiguration config = usageService
				.getGlobalMediationPropertyByName(MediationProperty.transformation_file_directory);
		Assert.assertEquals(MediationProperty.transformation_file_directory
				.getName(), config.getPropertyName());
	}

	@Test
	public void testGetValueOfMediationPropertyForTenant() {
		String propVal = usageService
				.getValueOfMediationPropertyForTenant(defaultTenant,
						MediationProperty.transfer_protocol_password);
		// Expects null: the data holds no transfer_protocol_password value that this lookup
		// returns for the default tenant.
		Assert.assertNull(propVal);
	}

	@Test
	public void testNotGetValueOfMediationPropertyForTenant() {
		String propVal = usageService
				.getValueOfMediationPropertyForTenant(defaultTenant,
						MediationProperty.naitive_rating_required);
		// Also expects null, here for naitive_rating_required, using the property name exactly as
		// spelled in the enum.
		Assert.assertNull(propVal);
	}

	@Test
	public void testResetUsage() {
		Calendar day0625 = Calendar.getInstance();
		day0625.clear();
		day0625.set(2012, Calendar.MAY, 25);
		
		TenantUsage testResetUsage = new TenantUsage();
		testResetUsage.setUsageToDate(BigDecimal.valueOf(100L));
		testResetUsage.setTenantId(defaultTenant.getId());
		
		logger.info("Billing Period Date = " + day0625.getTime());
		List<TenantUsage> tenantUsages = usageService
				.getTenantUsagesForBilling(defaultTenant, day0625);
		Assert.assertNotNull(tenantUsages);
		
		// In the data, usage row 4 starts with a usage-to-date of 5. Its spend is set to 22 on
		// this object only, and nothing here saves it.
		TenantUsage tenantUsage = tenantUsageDAO.find(4L);
		tenantUsage.setSpendToDate(new BigDecimal(22));
		
		Assert.assertEquals("asserting usage to date", new BigDecimal(5).longValue(), tenantUsage.getUsageToDate().longValue());
		Assert.assertEquals("asserting usage to date", new BigDecimal(22).longValue(), tenantUsage.getSpendToDate().longValue());
		
		// The zero checks below read the same tenantUsage object that was fetched before this
		// call; they do not fetch it again.
		usageService.resetUsage(defaultTenant, day0625);
		
		tenantUsages = usageService.getTenantUsagesForBilling(defaultTenant,
				day0625);
		Assert.assertNotNull(tenantUsages);
		
		// assertEquals relies on BigDecimal.equals, which compares scale. A reset value of 0.00
		// would fail against BigDecimal.ZERO even though it is numerically equal.
		Assert.assertEquals("asserting usage to date", BigDecimal.ZERO, tenantUsage.getUsageToDate());
		Assert.assertEquals("asserting usage to date", BigDecimal.ZERO, tenantUsage.getSpendToDate());
	}
	
	@Test
	public void testGetAggregatedUsage(){
		try {
			Channel channel = channelDAO.find(3L);
			// Parses the range 1 to 31 January 2013. A ParseException is caught at the end and
			// only logged.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");  
			Date startDate = sdf.parse("01/01/2013");
			Date endDate = sdf.parse("01/31/2013");
			// Passes null as the last argument. For channel 3, the result's first row must carry
			// that channel.
			List<ChannelUsage> lstUsage = usageService.getAggregatedUsage(channel, startDate, endDate, null);
			Assert.assertNotNull(lstUsage);
			Assert.assertTrue(lstUsage.size()>0);
			Assert.assertEquals(lstUsage.get(0).getChannel(), channel);
			for (ChannelUsage usage : lstUsage) {
				if(usage.getProduct().getId()==15l){
					// Both sides widen to long, so product 15's aggregated usage must be exactly
					// 30 when truncated to an int.
					Assert.assertEquals(usage.getUsage().intValue(), 30l);
				}
			}
			
			BillingGroup billingGroup = channelService.getBillingGroup(1l);
			// Billing group 1 is expected to aggregate the same product 15 usage of 30 over the
			// same January range.
			lstUsage = usageService.getAggregatedUsage(billingGroup, startDate, endDate, null);
			Assert.assertNotNull(lstUsage);
			Assert.assertTrue(lstUsage.size()>0);
			Assert.assertEquals(lstUsage.get(0).getBillingGroup(), billingGroup);
			for (ChannelUsage usage : lstUsage) {
				if(usage.getProduct().getId()==15l){
					Assert.assertEquals(usage.getUsage().intValue(), 30l);
				}
			}
			
			billingGroup = channelService.getBillingGroup(3l);
			lstUsage = usageService.getAggregatedUsage(billingGroup, startDate, endDate, null);
			// For billing group 3, the service returns null rather than an empty list.
			Assert.assertNull(lstUsage);
		} catch (ParseException pe) {
			logger.error("error in parsing date.." + pe);
		}
	}
}
