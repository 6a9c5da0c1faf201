/*
 * Integration tests of SupportService ticket rules for different acting users. Most tests build a
 * new tenant from the default registration account type, give it the default service-provider
 * channel, save a user with profile 8 as its owner, and add profile-10 or profile-11 users as
 * needed. The code's comments call these users master, normal and power. Each test then switches
 * the acting user with asUser or asRoot before it creates, lists, updates, comments on or resolves
 * tickets. Tests annotated with expected TicketServiceException pass only if some statement throws
 * it. Most tests call prepareMock first.
 */
package service;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.citrix.cpbm.platform.spi.CloudConnector;
import com.vmops.internal.service.TicketService;
import com.vmops.model.AccountType;
import com.vmops.model.Profile;
import com.vmops.model.Tenant;
import com.vmops.model.Ticket;
import com.vmops.model.TicketComment;
import com.vmops.model.User;
import com.vmops.persistence.AccountTypeDAO;
import com.vmops.persistence.UserDAO;
import com.vmops.service.AuthorityService;
import com.vmops.service.ChannelService;
import com.vmops.service.SupportService;
import com.vmops.service.exceptions.TicketServiceException;

import common.ServiceTestsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SuppportServiceTest extends ServiceTestsBase {

	@Autowired
	SupportService service;

	@Autowired
	private ChannelService channelService;

	@Autowired
	TicketService ticketService;

	@Autowired
	UserDAO userdao;

	@Autowired
	AccountTypeDAO accountTypeDAO;

	@Autowired
	AuthorityService authorityScopeService;

	/**
	 * Reassigned by each test that builds a tenant, so tests do not share it.
	 */
	Tenant tenant;
    AccountType acctType;

    /**
     * Overrides the base-class hook. It records EasyMock expectations: a service instance
     * configuration returns a fixed instance UUID, and a cloud connector returns that
     * configuration, each any number of times.
     */
    @Override
    public void prepareMock()
    {
        // mock for instance UUID
    	ServiceInstanceConfiguration sic1 = EasyMock.createMock(ServiceInstanceConfiguration.class);
    	CloudConnector iaasConnector = EasyMock.createMock(CloudConnector.class);
    	EasyMock.expect(sic1.getInstanceUUID()).andReturn("8e4ea90a-071e-4c1e-a91b-fe3317c89c23").anyTimes();
    	EasyMock.expect(iaasConnector.getServiceInstanceConfiguration()).andReturn(sic1).anyTimes();
    	// replay must come after all expect calls; before replay, calls on a mock are recorded
    	// instead of answered. After that, setMockHandlersInSupportService from the base class
    	// installs the handlers.
    	EasyMock.replay(sic1);
    	EasyMock.replay(iaasConnector);
    	setMockHandlersInSupportService();
    }

	/*
	 * Create tickets Master->Master Master->User User->User Root->User
	 * and list them
	 * 
	 * Master should see 2 tickets, NormalUser should see 3,
	 * Root should see 4
	 */
	@Test
	public void testCreateTickets() {
    	// Ticket counts asserted below add up the tickets created earlier in this test, so the
    	// order of creates and lists matters.
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		// createTestUserInTenant returns a user already in the tenant; the profile is changed and
		// the user is saved again before use.
		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		// The profile-8 user becomes the tenant owner, and the tenant is saved again so that the
		// owner and source channel are stored together.
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		User normalUser = createTestUserInTenant(tenant);
		normalUser.setProfile(profileDAO.find(10L));
		userdao.save(normalUser);

		
		// Have Master create one ticket
		this.asUser(masterUser);
		// create takes a title, a description, a source of WEB and the user the ticket is for; it
		// runs as whoever asUser last set.
		Ticket ticket1 = service.create("MasterToMaster", "MasterToMaster",
				"WEB", masterUser);
		Assert.assertNotNull(ticket1);

		// Have Master create one more ticket
		Ticket ticket2 = service.create("MasterToUser","MasterToUser" ,
				"WEB", normalUser);
		Assert.assertNotNull(ticket2);

		// All four statuses are listed, so the counts don't depend on a ticket's state.
		List<Ticket.TicketStatus> listTicketStatus = new ArrayList<Ticket.TicketStatus>();
		listTicketStatus.add(Ticket.TicketStatus.NEW);
		listTicketStatus.add(Ticket.TicketStatus.CLOSED);
		listTicketStatus.add(Ticket.TicketStatus.ESCALATED);
		listTicketStatus.add(Ticket.TicketStatus.WORKING);
		
		List<User> users = new ArrayList<User>();
		users.add(masterUser);
		
		// Each list call in these tests gets a zero for each of its first two arguments, empty
		// strings, and a response-attribute map holding a queryLocator entry.
		Map<String,String> responseAttribute = new HashMap<String, String>();
		responseAttribute.put("queryLocator", "xyz");
		// Have master list for tickets
		List<Ticket> tickets = service
				.list(0, 0, listTicketStatus, users, "", "", responseAttribute);

		// Expected 2: MasterToMaster and MasterToUser, both created while acting as the profile-8
		// user.
		Assert.assertNotNull(tickets);

		// Master must see two tickets

		Assert.assertEquals(tickets.size(), 2);

		// Now Have normal user list tickets
		asUser(normalUser);

		// The profile-10 user now creates a ticket for itself.
		ticket1 = service.create("UserToUser","UserToUser", "WEB",
				normalUser);
		Assert.assertNotNull(ticket1);

		listTicketStatus = new ArrayList<Ticket.TicketStatus>();
		listTicketStatus.add(Ticket.TicketStatus.NEW);
		listTicketStatus.add(Ticket.TicketStatus.CLOSED);
		listTicketStatus.add(Ticket.TicketStatus.ESCALATED);
		listTicketStatus.add(Ticket.TicketStatus.WORKING);
		
		users = new ArrayList<User>();
		users.add(normalUser);
		
		responseAttribute = new HashMap<String, String>();
		responseAttribute.put("queryLocator", "xyz");
		// Have normal user list for tickets
		tickets = service
				.list(0, 0, listTicketStatus, users, "", "", responseAttribute);

		// normalUser must see 3 tickets

		Assert.assertNotNull(tickets);
		// Expected 3: the two earlier tickets plus UserToUser.
		Assert.assertEquals(tickets.size(), 3);

		// As root, a fourth ticket is created for the profile-10 user.
		asRoot();

		ticket1 = service.create("RootToUser","RootToUser", "WEB",
				normalUser);
		Assert.assertNotNull(ticket1);

		listTicketStatus = new ArrayList<Ticket.TicketStatus>();
		listTicketStatus.add(Ticket.TicketStatus.NEW);
		listTicketStatus.add(Ticket.TicketStatus.CLOSED);
		listTicketStatus.add(Ticket.TicketStatus.ESCALATED);
		listTicketStatus.add(Ticket.TicketStatus.WORKING);

		users = new ArrayList<User>();
		// Root lists for the portal user instead of a tenant member.
		users.add(getPortalUser());
				
		responseAttribute = new HashMap<String, String>();
		responseAttribute.put("queryLocator", "xyz");
		// Have root list for tickets
		tickets = service
				.list(0, 0, listTicketStatus, users , "", "", responseAttribute);

		// root must see 4 tickets
		Assert.assertNotNull(tickets);
		// Expected 4: the three earlier tickets plus RootToUser.
		Assert.assertEquals(tickets.size(), 4);

	}

	/*
	 * Create Master and power user. Create Ticket for Master User by Power User
	 */
	@Test(expected = TicketServiceException.class)
	public void testCreateTicketByPowerUserToMasterUser() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		User powerUser = createTestUserInTenant(tenant);
		// Profile 11 is what the comment calls a power user; acting as that user, the test creates
		// a ticket for the tenant owner.
		powerUser.setProfile(profileDAO.find(11L));
		userdao.save(powerUser);

		
		// Have power user try to create ticket for master
		this.asUser(powerUser);
		// Must throw TicketServiceException; if any setup step above threw it, the test would also
		// pass.
		service.create("UserToMaster","UserToMaster", "WEB",
				masterUser);

	}

	/*
	 * Create Ticket for User. Try fetching created ticket with case number
	 */
	@Test
	public void testgetTicketbyCaseNumber() {
		// A random suffix keeps the username and email distinct between runs; this test skips
		// prepareMock and builds the user directly in the base class's default tenant, with
		// userProfile and root as creator.
		String test = "test" + random.nextInt();

		User user = new User("Test", "User", test + "@test.com", test, "passW0rd",
				"91-0000000000", "Asia/Kolkata", this.getDefaultTenant(), userProfile,
				this.getRootUser());

		userdao.save(user);
		Ticket ticket = service.create("TestTitle","TestDescription", "WEB", user);

		// Get Ticket by case number
		Ticket t = service.get(ticket.getCaseNumber());

		// Fetching by the case number assigned at creation must return a ticket with that same
		// case number.
		Assert.assertNotNull(t);
		Assert.assertEquals(t.getCaseNumber(), ticket.getCaseNumber());

	}

	/*
	 * Try closing ticket as master - root - success
	 */
	@Test
	public void testCloseTicket() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		User normalUser = createTestUserInTenant(tenant);
		normalUser.setProfile(profileDAO.find(10L));
		userdao.save(normalUser);

		// Have Master create and close one ticket
		this.asUser(masterUser);

		Ticket ticket2 = service.create("MasterToUser","MasterToUser", "WEB",
				normalUser);
		Assert.assertNotNull(ticket2);

		// Subject and status are changed on the returned object, and then update stores them.
		ticket2.setSubject("MasterToUserClosed");
		ticket2.setStatus(Ticket.TicketStatus.CLOSED);

		// get reads the ticket again by case number, so the CLOSED check confirms the stored
		// state.
		service.update(ticket2, normalUser);

		Ticket t = service.get(ticket2.getCaseNumber());
		Assert.assertNotNull(t);

		Assert.assertEquals(Ticket.TicketStatus.CLOSED, t.getStatus());

		// Have Root close ticket
		this.asRoot();

		// Root repeats the close on a new ticket; closing must succeed both for the tenant owner's
		// profile and for root.
		ticket2 = service.create("RootToUser","RootToUser", "WEB",
				normalUser);
		Assert.assertNotNull(ticket2);

		ticket2.setSubject("RootToUserClosed");
		ticket2.setStatus(Ticket.TicketStatus.CLOSED);

		service.update(ticket2, normalUser);

		t = service.get(ticket2.getCaseNumber());
		Assert.assertNotNull(t);

		Assert.assertEquals(Ticket.TicketStatus.CLOSED, t.getStatus());

	}

	/*
	 * Try closing ticket as normal user .. fail
	 */
	@Test(expected = TicketServiceException.class)
	public void testCloseTicketByNormalUser() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		User normalUser = createTestUserInTenant(tenant);
		normalUser.setProfile(profileDAO.find(10L));
		userdao.save(normalUser);

		// Acting as the profile-10 user on its own ticket, the expected exception may come from
		// create or from update; the non-null check runs only if create returns.
		asUser(normalUser);

		Ticket ticket2 = service.create("UserToUser","UserToUser", "WEB",
				normalUser);
		Assert.assertNotNull(ticket2);

		ticket2.setSubject("UserToUserClosed");
		ticket2.setStatus(Ticket.TicketStatus.CLOSED);
		// The update setting CLOSED is the last call, so the test passes if it throws
		// TicketServiceException.
		service.update(ticket2, normalUser);
	}

	/*
	 * Try editing ticket as master - root - success
	 */
	@Test
	public void testEditTicket() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		asUser(masterUser);

		Ticket ticket2 = service.create("MasterToMaster","MasterToMaster",
				"WEB", masterUser);
		Assert.assertNotNull(ticket2);

		// Only the subject changes; get must then return the new subject, which shows an owner's
		// edit of its own ticket was stored.
		ticket2.setSubject("MasterToMasterEdit");

		service.update(ticket2, masterUser);

		Ticket t = service.get(ticket2.getCaseNumber());
		Assert.assertNotNull(t);

		Assert.assertEquals(ticket2.getSubject(), t.getSubject());

		// Root then edits a ticket that root created for the owner, and the same round trip
		// through get must show the new subject.
		asRoot();

		ticket2 = service.create("RootToMaster","RootToMaster", "WEB",
				masterUser);
		Assert.assertNotNull(ticket2);

		ticket2.setSubject("RootToMasterEdit");

		service.update(ticket2, masterUser);

		t = service.get(ticket2.getCaseNumber());
		Assert.assertNotNull(t);

		Assert.assertEquals(ticket2.getSubject(), t.getSubject());

	}

	/*
	 * Try editing a normal user's ticket as master - fail
	 */
	@Test(expected = TicketServiceException.class)
	public void testEditTicketByMasterUser() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		User normalUser = createTestUserInTenant(tenant);
		normalUser.setProfile(profileDAO.find(10L));
		userdao.save(normalUser);

		asUser(masterUser);

		Ticket ticket2 = service.create("MasterToUser", "MasterToUser", "WEB",
				normalUser);
		Assert.assertNotNull(ticket2);

		// The profile-8 user created this ticket for the profile-10 user.
		ticket2.setSubject("MasterToUserEdit");

		// Updating that ticket on the profile-10 user's behalf must throw TicketServiceException.
		service.update(ticket2, normalUser);
	}

	/*
	 * Get supported ticketing capabilities - Test for CRUD
	 */
	@Test
	public void testgetTicketCapability() {

		// Runs with no tenant setup and no prepareMock; the configured ticket service must report
		// CRUD capability.
		TicketService.Capability capability = service.getTicketCapability();

		Assert.assertNotNull(capability);
		Assert.assertEquals(capability, TicketService.Capability.CRUD);

	}

	/*
	 * Create ticket Add ticket comments Get the comment to make sure added with
	 * success Test fetch tickets with other params set
	 */
	@Test
	public void testgetTicketComments() {
    	prepareMock();

		// Create a test Tenant
		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		// Have Master create one ticket
		this.asUser(masterUser);
		Ticket ticket1 = service.create("MasterToMaster", "MasterToMaster",
				"WEB", masterUser);
		Assert.assertNotNull(ticket1);

		List<Ticket.TicketStatus> listTicketStatus = new ArrayList<Ticket.TicketStatus>();
		listTicketStatus.add(Ticket.TicketStatus.NEW);
		listTicketStatus.add(Ticket.TicketStatus.CLOSED);
		listTicketStatus.add(Ticket.TicketStatus.ESCALATED);
		listTicketStatus.add(Ticket.TicketStatus.WORKING);
		
		
		List<User> users = new ArrayList<User>();
		users.add(masterUser);
		
		Map<String,String> responseAttribute = new HashMap<String, String>();
		responseAttribute.put("queryLocator", "xyz");
		// Have master list for tickets
		List<Ticket> tickets = service.list(0, 0, listTicketStatus, users, "",
				"", responseAttribute);

		// Expected 1, because the new tenant holds only the ticket just created.
		Assert.assertNotNull(tickets);

		// Master must see one tickets

		Assert.assertEquals(tickets.size(), 1);

		// A comment is added to that ticket as the owner, then read back through listComments.
		TicketComment ticketComment = service.createComment(ticket1,
				"Comment", masterUser);

		Assert.assertNotNull(ticketComment);

		List<TicketComment> ticketComments = service.listComments(ticket1,
				masterUser);

		Assert.assertNotNull(ticketComments);

		// Only the text of the first listed comment is compared, so the new comment must come at
		// index 0.
		Assert.assertEquals(ticketComment.getComment(), ticketComments.get(0)
				.getComment());

	}

	/*
	 * Master should get no effective tenant for its own tenant param
	 */
	@Test
	public void testGetEffectiveTenantForMasterUser() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		asUser(masterUser);

		// Acting as the tenant's own owner, looking up an effective tenant by that tenant's param
		// must return null.
		Tenant effectiveTenant = service.getEffectiveTenant(tenant.getParam());

		Assert.assertNull(effectiveTenant);

	}

	/*
	 * Root should be able to fetch the effective tenant by tenant param
	 */
	@Test
	public void testGetEffectiveTenantForRoot() {
    	prepareMock();

		// Create a test Tenant

		tenant = createTestTenant(accountTypeDAO
				.getDefaultRegistrationAccountType());
		tenant.setSourceChannel(channelService.getDefaultServiceProviderChannel());

		User masterUser = createTestUserInTenant(tenant);

		masterUser.setProfile(profileDAO.find(8L));
		userdao.save(masterUser);
		tenant.setOwner(masterUser);
		tenantDAO.save(tenant);

		asRoot();

		// As root, the same param must resolve to a tenant with a matching param.
		Tenant effectiveTenant = service.getEffectiveTenant(tenant.getParam());

		Assert.assertNotNull(effectiveTenant);
		Assert.assertEquals(tenant.getParam(), effectiveTenant.getParam());

	}

}
