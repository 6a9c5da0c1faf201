/*
 * Integration tests that call ReportService against preloaded data and check chart maps, spend
 * totals, report emails and their events, scheduled custom report lookups, and a provisional
 * statement's end date. Spring injects the services and DAOs declared here, while userDAO,
 * eventListener, dateTimeService, testUtilityService and helpers such as getRootUser come from
 * ServiceTestsBase. init runs before each test and builds a new post-paid tenant and user. Of the
 * tests, only the provisional-statement test reads that tenant; the rest look up fixture users by
 * username or id and expect fixed fixture values.
 */
package service;

import com.vmops.event.PortalEvent;
import com.vmops.event.SendReport;
import com.vmops.internal.service.InvoiceService;
import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.Event;
import com.vmops.model.ScheduledCustomReports;
import com.vmops.model.Subscription;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.EventDAO;
import com.vmops.persistence.ProductBundleDAO;
import com.vmops.persistence.ScheduledCustomReportsDAO;
import com.vmops.service.ReportService;
import com.vmops.service.billing.BillingAdminService;
import com.vmops.usage.model.UsageObject;
import com.vmops.utils.DateUtils;

import common.ServiceTestsBase;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.LocaleUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class ReportServiceTest extends ServiceTestsBase {

	@Autowired
	ReportService reportService;

	@Autowired
	BillingAdminService billingAdminService;

	@Autowired
	private ScheduledCustomReportsDAO scheduledCustomReportsDAO;

	@Autowired
	private EventDAO eventDAO;

	@Autowired
	private SubscriptionService subscriptionService;

	@Autowired
	private InvoiceService invoiceService;

	@Autowired
	private ProductBundleDAO productBundleDAO;

	/**
	 * Rebuilt by init before every test; local variables named user in several tests hide this
	 * field.
	 */
	Tenant tenant;
	User user;
	
	/**
	 * Runs before every test, so each test gets its own on-demand post-paid tenant and a user
	 * inside it.
	 */
	@Before
	@Transactional
	public void init()
	{
		tenant = createTestTenant(accountTypeDAO.getOnDemandPostPaidAccountType());
		user = createTestUserInTenant(tenant);
	}
	
	@Test
	public void testGetChartData() {
		// The same fixture user is asked for chart data twice, once at user scope and once at
		// tenant scope, and both maps must pass the same checks.
		User user = userDAO.getUserByParam("username", "2_retail1", false);
		HashMap<String, Object> chartData = reportService.getChartData(user,
				"user", LocaleUtils.toLocale("en_US"));
		validateChartData(chartData);
		chartData = reportService.getChartData(user, "tenant",
				LocaleUtils.toLocale("en_US"));
		validateChartData(chartData);
	}

	/**
	 * Only requires a non-null spendvsbudget entry; if that entry is not a HashMap, the cast
	 * throws ClassCastException and the test fails.
	 */
	private void validateChartData(HashMap<String, Object> chartData) {
		Assert.assertNotNull(chartData);
		Assert.assertFalse(chartData.isEmpty());
		Assert.assertTrue(chartData.containsKey("spendvsbudget"));
		HashMap<String, Object> spendvsbudget = (HashMap<String, Object>) chartData
				.get("spendvsbudget");
		Assert.assertNotNull(spendvsbudget);
	}
	/**
	 * Sends a report email and checks that an event for it is saved
	 * and a SendReport event is published.
	 */
	@Test
	public void testSendReportEmail()
	{
		// The count is taken before the call so that the later assertion can require exactly one
		// new event row.
		int oldEventCount = this.eventDAO.count();
		User user = this.getRootUser();
		reportService.sendReportEmail(user, "image", "title");
		// Flushing writes out the event saved by sendReportEmail so that findAll can return it.
		eventDAO.flush();
		List<Event> newEvents = eventDAO.findAll(null);
		Assert.assertEquals(newEvents.size(), oldEventCount + 1);
		// Relies on the new event coming first in findAll's order; its message must contain the
		// report.sent key.
		Assert.assertTrue(newEvents.get(0).getMessage().contains("report.sent"));
		// The listener must hold exactly one published event, and its payload must be a
		// SendReport.
		Assert.assertEquals(1, eventListener.getEvents().size());
		PortalEvent event = eventListener.getEvents().get(0);
		Assert.assertTrue(event.getPayload() instanceof SendReport);
	}
	@Test
	public void testSendReportAsEmail() {
		User user = this.getRootUser();
		// Two recipients, a fixed address and the root user's own; the test checks only the
		// published event, not delivery.
		String[] to = { "test@test.com", user.getEmail() };
		reportService.sendReportAsEmail(user.getUsername(), to, "subject",
				"text", new File("test"));
		Assert.assertEquals(1, eventListener.getEvents().size());
		PortalEvent event = eventListener.getEvents().get(0);
		Assert.assertTrue(event.getPayload() instanceof SendReport);
	}
	@Test
	public void testgetUsageDetailsByOwner() {
		// Usage grouped by owner for the portal user at the current date; only a non-null map is
		// required, so an empty map still passes.
		HashMap<User, List<UsageObject>> list = reportService.getUsageDetailsByOwnership(false,
				"2", this.getPortalUser().getId().toString(), new Date());
		Assert.assertNotNull(list);
	}

	@Test
	public void testSpendVsBudget() {
		User user = userDAO.getUserByParam("username", "US1113", false);
		// The statement is fetched by a fixture id, and its data must give a current total of 750
		// and a previous total of 100.
		AccountStatement accountStatement = billingAdminService
				.getAccountStatement("6d30f94f-a715-4bbg-915a-eb4135b3cbqb");
		HashMap<String, Object> map = reportService.getSpendVsBudgetData(user, "tenant",
				LocaleUtils.toLocale("en_US"), accountStatement);
		// assertEquals compares boxed objects here, so the map values must be Float; a Double
		// 750.0 would fail.
		Assert.assertEquals(map.get("currTotal"), 750f);
		Assert.assertEquals(map.get("prevTotal"), 100f);
	}

	@Test
	public void testGetScheduledCustomReports() {
		// The arguments are a frequency name and two numbers; the fixtures hold one DAILY report
		// that matches (1, 1) and (1, 7).
		List<ScheduledCustomReports> reports = reportService.getScheduledCustomReports("DAILY", 1, 1);
		Assert.assertEquals(reports.size(), 1);

		// An unknown frequency name matches nothing.
		reports = reportService.getScheduledCustomReports("Dummy", 1, 1);
		Assert.assertEquals(reports.size(), 0);

		// With DAILY, changing the first number to 3 gives no match.
		reports = reportService.getScheduledCustomReports("DAILY", 3, 1);
		Assert.assertEquals(reports.size(), 0);

		reports = reportService.getScheduledCustomReports("DAILY", 1, 7);
		Assert.assertEquals(reports.size(), 1);
	}

	@Test
	public void testGetAllScheduledCustomReports() {
		// Same fixtures without the frequency filter: (1, 1) and (1, 7) each give one report, and
		// a first argument of 2 gives none.
		List<ScheduledCustomReports> reports = reportService.getAllScheduledCustomReports(1, 1);
		Assert.assertEquals(reports.size(), 1);

		reports = reportService.getAllScheduledCustomReports( 2, 1);
		Assert.assertEquals(reports.size(), 0);

		reports = reportService.getAllScheduledCustomReports( 1, 7);
		Assert.assertEquals(reports.size(), 1);
	}

	@Test
	public void testgetSpendVsTypeData(){
		User user = userDAO.getUserByParam("username", "US1113", false);
		// A provisional statement is created for the tenant before spend by type is read; the
		// expected min is the Integer 0 and the max the Float 0f, and since boxed types are
		// compared, swapping them would fail.
		billingAdminService.getOrCreateProvisionalAccountStatement(user.getTenant());
		HashMap<String, Object> map = reportService.getSpendVsTypeData(user, "tenant",
				user.getLocale());
		Assert.assertEquals(map.get("min"), 0);
		Assert.assertEquals(map.get("max"), 0f);
	}

	@Test
	public void testUserScopeSpendOfUserLoadedInAnotherSession() throws Exception {
		// Subscribes user 4 to bundle 105 and invoices it against the tenant's provisional
		// statement; spend is then read with user 4 fetched again through testUtilityService, not
		// with the owner object, and the Subscription entry must equal 50f.
		User owner = userDAO.find(4L);
		Subscription subscription = subscriptionService.createSubscription(owner, productBundleDAO.find("105"),
				"1111", null, false, true, null, null);
		invoiceService.generateSubscriptionInvoice(subscription,
				billingAdminService.getOrCreateProvisionalAccountStatement(owner.getTenant()));
		HashMap<String, Object> data = reportService.getSpendVsTypeData(testUtilityService.get(4L), "user",
				LocaleUtils.toLocale("en_US"));
		Assert.assertEquals(50f, data.get("Subscription"));
	}

	@Test
	public void testProvisionalStatementEndsTheDayBeforeTheNextStarts() {
		AccountStatement accountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(tenant);
		// Expected end: current date plus one month minus one day, so a current day d gives day
		// d-1 of the next month.
		Calendar end = DateUtils.getCalendarForDate(dateTimeService.getCurrentDate());
		end.add(Calendar.MONTH, 1);
		end.add(Calendar.DATE, -1);
		// setMaxTime moves the expected end to the last instant of that day before it is compared
		// with the statement's end date.
		Assert.assertEquals(DateUtils.setMaxTime(end).getTime(), accountStatement.getBillingPeriodEndDate());
	}
}
