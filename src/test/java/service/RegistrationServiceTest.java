/*
 * Drives RegistrationService through self-registration, trial registration and its lookup methods,
 * using the DAOs and helpers inherited from the test base class. Registration tests build a User
 * and Tenant in memory and register them either directly or wrapped in CustomProxy instances. They
 * then reload both through the DAOs to check ids, creators, ownership, the NEW state and the two
 * events caught by eventListener. Trial registration needs a promotion code, which
 * createPromotionToken stores together with its trial campaign. The remaining tests check seeded
 * account types and channels and the exceptions raised for duplicate, reused or invalid input.
 */
package service;

import com.citrix.cpbm.access.proxy.CustomProxy;
import com.citrix.cpbm.platform.admin.service.exceptions.ConnectorManagementServiceException;
import com.vmops.event.PortalEvent;
import com.vmops.event.VerifyEmailRequest;
import com.vmops.model.AccountType;
import com.vmops.model.CampaignPromotion;
import com.vmops.model.Channel;
import com.vmops.model.Channel.ChannelType;
import com.vmops.model.PaymentMode;
import com.vmops.model.PromotionToken;
import com.vmops.model.Tenant;
import com.vmops.model.Tenant.State;
import com.vmops.model.User;
import com.vmops.persistence.CampaignPromotionDAO;
import com.vmops.persistence.EventDAO;
import com.vmops.persistence.PromotionTokenDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.service.PromotionService;
import com.vmops.service.RegistrationService;
import com.vmops.service.exceptions.TrialCodeInvalidException;
import com.vmops.service.exceptions.UserAlreadyExistsException;

import common.ServiceTestsBase;

import java.util.Date;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BeanPropertyBindingResult;

public class RegistrationServiceTest extends ServiceTestsBase {

	@Autowired RegistrationService service;
	@Autowired private PromotionService promotionService;
	@Autowired CampaignPromotionDAO cmpdao;
    @Autowired Configuration config;
	@Autowired PromotionTokenDAO promotionTokenDAO;
	@Autowired private EventDAO eventDAO;
	
	/**
	 * Saves a token whose code is USD followed by a random int, so repeated calls rarely collide,
	 * linked to a trial campaign that is already saved when the token is saved.
	 */
	private PromotionToken createPromotionToken() {
		PromotionToken promotionToken = new PromotionToken();
		String code = "USD" + random.nextInt();
		promotionToken.setCode(code);
		CampaignPromotion campaignPromotion = createCampaignPromotion();
		promotionToken.setCampaignPromotion(campaignPromotion);
		promotionToken.setCreateBy(getRootUser());
		promotionTokenDAO.save(promotionToken);
		return promotionToken;
	}

	/**
	 * Every call saves another campaign under the same fixed code, marked trial and starting now;
	 * testRegisterTrialTenant expects a token on it to be accepted for trial sign-up.
	 */
	private CampaignPromotion createCampaignPromotion() {
		CampaignPromotion campaignPromotion = new CampaignPromotion();
		campaignPromotion.setCode("campaignPromoCode");
		campaignPromotion.setCreateBy(getPortalUser());
		campaignPromotion.setUpdateBy(getRootUser());
		campaignPromotion.setStartDate(new Date());
		campaignPromotion.setTrial(true);
		cmpdao.save(campaignPromotion);
		return campaignPromotion;
	}
	
	
	@Test
	public void testRegisterTenant() throws Exception {
		//Test registering tenant for each non-trial account type, to capture any relationships between accounttype and values
		List<AccountType> accountTypes = accountTypeDAO.getAllAccountTypes();
		for ( AccountType type : accountTypes ) {
			
			// Trial types are skipped because registerTenant refuses them without a code, as
			// testRegisterTrialTypeWithoutCodeIsRefused shows.
			if (type.isTrial()) {
				continue;
			}
			
			String rand = "test" + random.nextInt();
			// A random username and matching email address keep each iteration's user apart from
			// the seeded users and from earlier iterations.
			User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
			Tenant tenant = new Tenant("New Co", type, null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"), null);
			service.registerTenant(tenant, user, null,null);
			
			// The ids are read from the same objects that were passed in, so registration is
			// expected to assign them on those objects.
			Assert.assertTrue( user.getId() != 0 );
			Assert.assertTrue( tenant.getId() != 0 );
			User foundUser = userDAO.find(user.getId());
			Assert.assertEquals(user, foundUser);
			
			// The user is recorded as created by the portal user, while the tenant is recorded as
			// created by root.
			Assert.assertEquals( getPortalUser(), user.getCreatedBy() );
			// A new registrant starts disabled, and its tenant starts in the NEW state.
			Assert.assertFalse(foundUser.isEnabled());
			
			Tenant foundTenant = tenantDAO.find( tenant.getId() );
			Assert.assertEquals( tenant, foundTenant );
			Assert.assertEquals( getRootUser(), tenant.getCreatedBy() );
			Assert.assertEquals(foundUser, tenant.getOwner());
			Assert.assertTrue(foundTenant.getState() == State.NEW);
			
			// Registration publishes exactly two events, the first carrying a VerifyEmailRequest;
			// clearing the listener resets the count so the next account type is checked from
			// zero.
			Assert.assertEquals(2, eventListener.getEvents().size());
			PortalEvent event = eventListener.getEvents().get(0);
			Assert.assertTrue( event.getPayload() instanceof VerifyEmailRequest );
			eventListener.clear();
		}
	}
	
	@Test (expected=UserAlreadyExistsException.class)
	public void testRegisterUserNameExists() throws Exception {
		// Index 1 of the full user list is used only for its username, so at least two users must
		// exist; the email differs, so the conflict comes from the username.
		User existing = userDAO.findAll(null).get(1);
		User user = new User("test", "test", "test@tst.com", existing.getUsername(), "passW0rd", "1-5550100100", "IST", null, null,null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getDefaultSelfRegistrationAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("EUR"), null);
		service.registerTenant(tenant, user, null,null);
	}
	
	/**
	 * test for sign up with existing tenant details
	 */
	@Test (expected=IllegalArgumentException.class)
	public void testExistingTenant() throws Exception {
		String rand = "test" + random.nextInt();
		User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null, null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getDefaultSelfRegistrationAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"), null);
		service.registerTenant(tenant, user, null, null);
				
		// The first registration succeeds; this second call passes the same, already registered
		// Tenant object with another user and must raise IllegalArgumentException.
		User user1 = new User("test", "test", "test@tst.com", "testuser", "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
		service.registerTenant(tenant, user1, null,null);
	}
	
	@Test
	public void testRegisterTrialTenant() throws Exception {
		String rand = "test" + random.nextInt();
		User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getTrialAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("INR"), null);
        PromotionToken promotionToken = createPromotionToken();
		// Tenant and user go in as CustomProxy wrappers, yet the assertions read the original
		// objects, so the proxies are expected to write through to them.
		service.registerTrialAccount(promotionToken.getCode(), (com.citrix.cpbm.access.Tenant) CustomProxy.newInstance(tenant),(com.citrix.cpbm.access.User) CustomProxy.newInstance(user), null,null);
		
		Assert.assertTrue( user.getId() != 0 );
		Assert.assertTrue( tenant.getId() != 0 );
		User foundUser = userDAO.find(user.getId());
		Assert.assertEquals(user, foundUser);
		
		Assert.assertEquals( getPortalUser(), user.getCreatedBy() );
		Assert.assertFalse(foundUser.isEnabled());
		
		Tenant foundTenant = tenantDAO.find( tenant.getId() );
		Assert.assertEquals( tenant, foundTenant );
		Assert.assertEquals( getRootUser(), tenant.getCreatedBy() );
		Assert.assertEquals(foundUser, tenant.getOwner());
		Assert.assertTrue(foundTenant.getState() == State.NEW);
		
		// Trial sign-up publishes the same two events as a normal registration, with the
		// VerifyEmailRequest first.
		Assert.assertNotNull(eventListener.getEvents());
		Assert.assertEquals(2, eventListener.getEvents().size());
		Assert.assertTrue( eventListener.getEvents().get( 0 ).getPayload() instanceof VerifyEmailRequest );
		
		//test bi-directional relationship
		Assert.assertEquals(foundUser, foundTenant.getOwner());
		// Both directions of the owner link are checked on the objects the DAOs return.
		Assert.assertEquals(foundTenant, foundUser.getTenant());

		// assert account ID has been assigned.
		Assert.assertNotNull(foundTenant.getAccountId());
		// ACCOUNT_NUMBER_PATTERN comes from the base class; the account id must be present and
		// match it in full.
		Assert.assertTrue(ACCOUNT_NUMBER_PATTERN.matcher(foundTenant.getAccountId()).matches());
	}
	
	
	@Test (expected=TrialCodeInvalidException.class)
	public void testRegisterTrialTenantInvalidCode() throws Exception {
		String rand = "test" + random.nextInt();
		User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getTrialAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("EUR"), null);
		// Uses the four-argument overload with plain entities; an unknown code raises
		// TrialCodeInvalidException.
		service.registerTrialAccount("INVALID", tenant, user,null);
	}
	
	@Test
	public void testGetChannelByName() {
		// A null name and an unknown name both yield null rather than an exception.
		Assert.assertNull(service.getChannelByName(null));
		Assert.assertNull(service.getChannelByName("AcmeReseller"));
	
		Channel channel = new Channel("test",ChannelType.CHANNEL);
		channelDAO.save(channel);

		Channel channelfound = service.getChannelByName(channel.getName());
		Assert.assertNotNull(channelfound);
		Assert.assertEquals(channelfound, channel);

		// get default channel
		channel = service.getChannelByName("Default");
		// A channel named Default is expected in the seeded data.
		Assert.assertNotNull(channel);
	}
	
	@Test
	public void testGetTrialAccountType() {
		// Pins the seeded trial type: named Trial, NONE as its only payment mode, no autopay and
		// no payment info, not the default self-registration type, but open to self-registration.
		AccountType accountType = service.getTrialAccountType();
		Assert.assertNotNull(accountType);
		Assert.assertEquals(accountType.getSupportedPaymentModes().size(), 1);
		Assert.assertEquals(accountType.getSupportedPaymentModes().get(0), PaymentMode.NONE);
		Assert.assertEquals(accountType.getName(), "Trial");
		Assert.assertFalse(accountType.isAutoPayRequired());
		Assert.assertFalse(accountType.isDefaultSelfRegistered());
		Assert.assertFalse(accountType.isPaymentInfoRequired());
		Assert.assertTrue(accountType.isTrial());
		Assert.assertTrue(accountType.isSelfRegistrationAllowed());
	}
	
	@Test
	public void testGetDefaultSelfRegistrationAccounttype() {
		// Pins the seeded default self-registration type: named RETAIL, credit card as its only
		// payment mode, autopay and payment info required, and not trial.
		AccountType accountType = service.getDefaultSelfRegistrationAccounttype();
		Assert.assertNotNull(accountType);
		Assert.assertEquals(accountType.getSupportedPaymentModes().size(),1);
		Assert.assertEquals(accountType.getSupportedPaymentModes().get(0), PaymentMode.CREDIT_CARD);
		Assert.assertEquals(accountType.getName(), "RETAIL");
		Assert.assertTrue(accountType.isAutoPayRequired());
		Assert.assertTrue(accountType.isDefaultSelfRegistered());
		Assert.assertTrue(accountType.isPaymentInfoRequired());
		Assert.assertFalse(accountType.isTrial());
		Assert.assertTrue(accountType.isSelfRegistrationAllowed());
 
	}
	
	@Test
	public void testManualActicationFlag() throws Exception{
		// Test registering tenant for each account type with manual activation enabled
		List<AccountType> accountTypes = accountTypeDAO.getAllAccountTypes();
		for (AccountType type : accountTypes) {
			String rand = "test" + random.nextInt();
			User user = new User("test", "test", rand
					+ "@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null,null,null);
			// Every type is covered here, trial ones included; manual activation is set on each
			// loaded type in memory before the Tenant is built.
			type.setManualActivation(true);
			Tenant tenant = new Tenant("New Co", type, null, randomAddress(),
					true, currencyValueDAO.findByCurrencyCode("USD"),
					null);
			
			// Trial types register through registerTrialAccount with the trial_camp code and the
			// others through registerTenant, since registerTenant refuses trial types.
			if(type.isTrial()){
		        CampaignPromotion cp = new CampaignPromotion();
		        cp.setCreateBy(getRootUser());
		        cp.setPromoCode("PROMO_CODE");
		        cp.setCode("CAMP_CODE");
		        promotionService.createCampaignPromotion(cp, null, null);
				
				service.registerTrialAccount("trial_camp", tenant, user,null);
			}else{
				service.registerTenant(tenant, user, null,null);
			}
			
			// Even with manual activation the checks match testRegisterTenant: the user is
			// disabled, the tenant is NEW and two events are published.
			Assert.assertTrue(user.getId() != 0);
			Assert.assertTrue(tenant.getId() != 0);
			User foundUser = userDAO.find(user.getId());
			Assert.assertEquals(user, foundUser);

			Assert.assertEquals(getPortalUser(), user.getCreatedBy());
			Assert.assertFalse(foundUser.isEnabled());

			Tenant foundTenant = tenantDAO.find(tenant.getId());
			Assert.assertEquals(tenant, foundTenant);
			Assert.assertEquals(getRootUser(), tenant.getCreatedBy());
			Assert.assertEquals(foundUser, tenant.getOwner());
			Assert.assertTrue(foundTenant.getState() == State.NEW);

			Assert.assertEquals(2, eventListener.getEvents().size());
			PortalEvent event = eventListener.getEvents().get(0);
			Assert.assertTrue(event.getPayload() instanceof VerifyEmailRequest);
			eventListener.clear();
		}
	}
	
	@Test
	public void testgetAccountTypeById() {
		// Appending the current time to the first argument keeps the new type unique across runs;
		// the lookup then takes its id as a string.
		AccountType accountType1 = new AccountType("NewACType_"
				+ System.currentTimeMillis(), "New AccountType",
				"New AccountType Description", false);
		accountTypeDAO.save(accountType1);
		AccountType accountType2 = service.getAccountTypeById(accountType1.getId().toString());
		Assert.assertEquals(accountType1, accountType2);
	}
	
	
	@Test
	public void testgetSelfRegistrationAccountTypes() {
		List<AccountType> accountType = service.getSelfRegistrationAccountTypes();
        Assert.assertNotNull(accountType);
        // At least two seeded types must allow self-registration, and the first one returned is
        // checked for that flag.
        Assert.assertTrue(accountType.size() > 1);
        Assert.assertNotNull(accountType.get(0).getName());
        Assert.assertTrue(accountType.get(0).isSelfRegistrationAllowed());
	}
	
	/**
	 * test registerTenant with proxies
	 */
	@Test
	public void testRegisterProxyTenant() {
		List<AccountType> accountTypes = accountTypeDAO.getAllAccountTypes();
		for ( AccountType type : accountTypes ) {
			
			if (type.isTrial()) {
				continue;
			}
			
			String rand = "test" + random.nextInt();
			User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
			Tenant tenant = new Tenant("New Co", type, null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"), null);
			com.citrix.cpbm.access.Tenant tenantProxy = (com.citrix.cpbm.access.Tenant) CustomProxy.newInstance(tenant);
			com.citrix.cpbm.access.User userProxy = (com.citrix.cpbm.access.User) CustomProxy.newInstance(user);
			// The five-argument overload also takes a BindingResult bound to the tenant proxy
			// under the name tenantProxy.
			BeanPropertyBindingResult result= new BeanPropertyBindingResult(tenantProxy,"tenantProxy");
			try {
				service.registerTenant(tenantProxy, userProxy, null,null,result);
			} catch (ConnectorManagementServiceException e) {
				e.printStackTrace();
				Assert.fail();
			}
		}
	}
	
	/**
	 * test registerTrialAccount with proxies
	 */
	@Test
	public void testRegisterTrialProxyTenant() throws Exception {
		String rand = "test" + random.nextInt();
		User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getTrialAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("INR"), null);
		com.citrix.cpbm.access.Tenant tenantProxy = (com.citrix.cpbm.access.Tenant) CustomProxy.newInstance(tenant);
		com.citrix.cpbm.access.User userProxy = (com.citrix.cpbm.access.User) CustomProxy.newInstance(user);
		// Same checks as testRegisterTrialTenant, but with the trial_camp code instead of a
		// freshly created token.
		service.registerTrialAccount("trial_camp", tenantProxy, userProxy, null,null);
		
		Assert.assertTrue( user.getId() != 0 );
		Assert.assertTrue( tenant.getId() != 0 );
		User foundUser = userDAO.find(user.getId());
		Assert.assertEquals(user, foundUser);
		
		Assert.assertEquals( getPortalUser(), user.getCreatedBy() );
		Assert.assertFalse(foundUser.isEnabled());
		
		Tenant foundTenant = tenantDAO.find( tenant.getId() );
		Assert.assertEquals( tenant, foundTenant );
		Assert.assertEquals( getRootUser(), tenant.getCreatedBy() );
		Assert.assertEquals(foundUser, tenant.getOwner());
		Assert.assertTrue(foundTenant.getState() == State.NEW);
		
		Assert.assertNotNull(eventListener.getEvents());
		Assert.assertEquals(2, eventListener.getEvents().size());
		Assert.assertTrue( eventListener.getEvents().get( 0 ).getPayload() instanceof VerifyEmailRequest );
		
		//test bi-directional relationship
		Assert.assertEquals(foundUser, foundTenant.getOwner());
		Assert.assertEquals(foundTenant, foundUser.getTenant());

		// assert account ID has been assigned.
		Assert.assertNotNull(foundTenant.getAccountId());
		Assert.assertTrue(ACCOUNT_NUMBER_PATTERN.matcher(foundTenant.getAccountId()).matches());
	}
	
	@Test (expected=TrialCodeInvalidException.class)
	public void testRegisterTrialTypeWithoutCodeIsRefused() throws Exception {
		String rand = "test" + random.nextInt();
		User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getTrialAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"), null);
		// registerTenant gets a trial account type with no code at all and must refuse it with
		// TrialCodeInvalidException.
		service.registerTenant(tenant, user, null, null);
	}

	@Test
	public void testRegisteredOwnerGetsOwnerProfile() throws Exception {
		String rand = "test" + random.nextInt();
		User user = new User("test", "test", rand+"@test.com", rand, "passW0rd", "1-5550100100", "Asia/Kolkata", null, null,null);
		Tenant tenant = new Tenant("New Co", accountTypeDAO.getDefaultSelfRegistrationAccountType(), null, randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"), null);
		service.registerTenant(tenant, user, null, null);
		// ownerProfile comes from the base class, and the reloaded owner's profile must equal it.
		Assert.assertEquals(ownerProfile, userDAO.find(user.getId()).getProfile());
	}
}
