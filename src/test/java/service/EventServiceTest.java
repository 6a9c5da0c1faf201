/*
 * Exercises the event and spend-alert subscription services against the persistence layer, each
 * test starting from the tenant and user that init builds. Events are written through
 * EventService.createEvent and read back through the DAO or the service's query methods, which are
 * checked for counts, paging and filtering by date, source, severity, category and scope. One test
 * drives NotificationService instead, saving eight subscriptions and checking how each listing
 * method pages them.
 */
package service;

import com.citrix.cpbm.api.model.EventWrapper;
import com.vmops.internal.service.EventService;
import com.vmops.internal.service.NotificationService;
import com.vmops.model.Event;
import com.vmops.model.Event.Category;
import com.vmops.model.Event.Scope;
import com.vmops.model.Event.Severity;
import com.vmops.model.Event.Source;
import com.vmops.model.SpendAlertSubscription;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.EventDAO;
import com.vmops.service.TenantService;

import common.ServiceTestsBase;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class EventServiceTest extends ServiceTestsBase {

	@Autowired TenantService tenantService;
	@Autowired NotificationService service;
	@Autowired EventService eventService;
	@Autowired EventDAO alertdao;
	/**
	 * Rebuilt before every test by init, so each test works on its own tenant and user.
	 */
	Tenant tenant;
	User user;
	
	@Before
	@Transactional
	public void init() {
		// Every test gets a tenant of the on-demand postpaid type, with the user created inside
		// it, which the subscription and locate tests rely on.
		tenant = createTestTenant(accountTypeDAO.getOnDemandPostPaidAccountType());
		user = createTestUserInTenant(tenant);
	}
	
	@Test
	public void testCreateAlert() {
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		// Only the presence of a list for the tenant is asserted; its contents are not inspected.
		List<Event> alerts =  alertdao.findByTenant(tenant);
		Assert.assertNotNull(alerts);
	}

	
	@Test
	public void testGetAlerts() {
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		List<Event> alerts = eventService.getEvents(tenant, 0, 0);
		Assert.assertNotNull(alerts);
	}
	
	@Test
	public void testGetEventsCount() {
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		// The count query takes the day as a yyyy-MM-dd string, here formatted in the JVM default
		// time zone, and must equal the number of events getEvents returns for the tenant.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = formatter.format(new Date());

		Long eventCount = eventService.getEventsCount(tenant.getOwner(), date);
		List<Event> alerts = eventService.getEvents(tenant, 0 , 0);
		Assert.assertEquals(new Long(alerts.size()), new Long(eventCount));
	}

	@Test
	public void testGetAllSubscriptions() {
		for (int i = 0 ; i < 8  ; i++) {
			// All eight share the same constructor arguments and differ only in percentage, 0 to
			// 7, so each listing below sees the same eight rows.
			SpendAlertSubscription subscription = new SpendAlertSubscription(41, "444",tenant,user);
			subscription.setPercentage(new BigDecimal(i));
			service.saveSubscription(subscription);
		}
		
		List<SpendAlertSubscription> allLst = service.getAllSubscriptions(tenant);
		Assert.assertEquals(8,allLst.size());
		
		allLst = service.getSubscriptionsOnAccountHolder(tenant);
		Assert.assertEquals(8,allLst.size());
		
		// Page 1 of size 5 returns the first five of eight, and page 2 returns the remaining 8 - 5
		// = 3.
		List<SpendAlertSubscription> testLst = service.getAllSubscriptions(tenant, 1, 5);
		Assert.assertEquals(5,testLst.size());
		
		testLst = service.getAllSubscriptions(tenant, 2, 5);
		Assert.assertEquals(3,testLst.size());
		
		
		
		allLst = service.getSubscriptionsOnAccountHolder(tenant);
		Assert.assertEquals(8,allLst.size());
		
		testLst = service.getSubscriptionsOnAccountHolder(tenant, 1, 5);
		Assert.assertEquals(5,testLst.size());
		
		testLst = service.getSubscriptionsOnAccountHolder(tenant, 2, 5);
		Assert.assertEquals(3,testLst.size());
		
		
		// The subscriptions were built with this user, so the per-user listing sees all eight and
		// pages them the same way.
		allLst = service.getUserSubscriptions(user);
		Assert.assertEquals(8,allLst.size());

		testLst = service.getUserSubscriptions(user, 1, 5);
		Assert.assertEquals(5,testLst.size());
		
		testLst = service.getUserSubscriptions(user, 2, 5);
		Assert.assertEquals(3,testLst.size());
	}
	
	
	@Test
	public void testShowEvents() throws Exception {
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);
		eventService.createEvent(new Date(), tenant, "testSubject", "", Source.PORTAL,
                Scope.ACCOUNT, Event.Category.ACCOUNT, Severity.INFORMATION, false);

		// When the owner has a time zone, the day is formatted in it rather than in the JVM
		// default, so the string names the owner's current day.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		if (tenant.getOwner().getTimeZone() != null) {
			formatter.setTimeZone(TimeZone.getTimeZone(tenant.getOwner().getTimeZone()));
		}
		String date = formatter.format(new Date());
		
		// Page 1 with page size 2 returns two of the four events just created.
		List<Event> listEvents = eventService.showEvents(tenant.getOwner(), date, 1, 2,null, null,null, null, null,false);
		Assert.assertEquals(2L, listEvents.size());
		
		// The list methods below take start and end as yyyy-MM-dd-HH:mm:ss timestamps; the same
		// second for both, with PORTAL, INFORMATION, ACCOUNT and ACCOUNT as filters, is expected
		// to match all four events within the limit of 10.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss"); 
		date = (format.format(new Date()));
		 
		EventWrapper _events = eventService.listMyEvents(null, null, date.toString(), date.toString(), Source.PORTAL.toString(),Severity.INFORMATION.toString(), Category.ACCOUNT.toString(), Scope.ACCOUNT.toString(), null, 10);
		Assert.assertEquals(4L, _events.getEvents().size());
		// The init user is expected to see none of these events in the date listing.
		List<Event> events = eventService.showEventDates(user, "All", 1, 10, null, null, null,null);
		Assert.assertEquals(0L, events.size());
		
		_events = eventService.listEventsForTenantAndItsUsers(tenant, null, null, date.toString(), date.toString(), Source.PORTAL.toString(), Severity.INFORMATION.toString(), Category.ACCOUNT.toString(), Scope.ACCOUNT.toString(), null, 10);
		Assert.assertEquals(4L, _events.getEvents().size());
		
		// This variant takes the timestamp with page 1 and size 10 plus source, severity and
		// category filters, and again expects all four events.
		events = eventService.showEventsForTenantAndItsUsers(tenant, null, date.toString(), 1, 10, Source.PORTAL.toString(), Severity.INFORMATION.toString(), Category.ACCOUNT.toString(), null, null, true);
		Assert.assertEquals(4L, events.size());
		
	}
	
	@Test
	public void testLocateEvent() {
		// The event has no tenant and user scope; createEvent returns the stored instance, which
		// is then found again by uuid and by its id given as a string.
		Event event = new Event(new Date(),"dummy_test", null, user, Source.PORTAL, Scope.USER, Category.ACCOUNT, Severity.ALERT, false);
		event = eventService.createEvent(event, true);
		event = eventService.locateEventByParam(event.getUuid());
		Assert.assertNotNull(event);
		event = eventService.locateEventById(event.getId().toString());
		Assert.assertNotNull(event);
	}
}
