/*
 * Integration tests that run InvoiceService against fixture data and check the invoices it
 * produces. Each test builds an AccountStatement for a tenant and billing period and calls
 * generateSubscriptionInvoice, generateRenewalInvoices or cancelRenewalInvoice. It then checks the
 * invoices' type, state, amounts, service dates and items, the statement's totals, and the
 * subscription's next renewal date read back through the subscriptionBillingInfoDAO inherited from
 * ServiceTestsBase. Many tests swap the service's config field for a strict EasyMock mock or move
 * the mocked current date, and after() restores both. Most expected dates come from the real
 * current day, truncated to midnight or pushed to end of day with setMaxTime. Only tests with
 * explicit dates or a mocked clock are tied to a fixed calendar.
 */
package service;

import com.vmops.internal.service.InvoiceService;
import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.Channel;
import com.vmops.model.Configuration;
import com.vmops.model.Invoice;
import com.vmops.model.InvoiceItem;
import com.vmops.model.ProductBundle;
import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionBillingInfo;
import com.vmops.model.Tenant;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.ProductBundleDAO;
import com.vmops.persistence.SubscriptionDAO;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.service.ChannelService;
import com.vmops.service.ConfigurationService;
import com.vmops.usage.model.BillingPeriodDates;
import com.vmops.utils.BillingUtils;
import com.vmops.utils.DateUtils;

import common.MockDateTimeServiceSetter;
import common.ServiceTestsBase;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

import org.easymock.EasyMock;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Test cases for Invoice service.
 */
public class InvoiceServiceTest extends ServiceTestsBase {

    /**
     * The service under test. Several tests replace its private config field through reflection,
     * and after() puts the shared configuration back once each test ends.
     */
    @Autowired
    private InvoiceService invoiceService;

    /**
     * Finds fixture subscriptions by numeric id or string key, lists those due for renewal, and
     * creates new subscriptions.
     */
    @Autowired
    private SubscriptionService subscriptionService;

    /**
     * Saves a statement before a renewal run and looks up a stored fixture statement in the
     * cancellation test.
     */
    @Autowired
    private AccountStatementDAO accountStatementDAO;

    /**
     * Sets the current date that the services see. The fixed-date and double-generation tests move
     * it, and after() sets it back to the real now.
     */
    @Autowired
    private MockDateTimeServiceSetter mockDateTimeServiceSetter;

    /**
     * Reads and updates a stored configuration entry. The fixed-date test writes the billing
     * period type through it.
     */
    @Autowired
    private ConfigurationService configurationService;

    /**
     * Saves and reloads subscriptions by key after their bundle or billing info has changed.
     */
    @Autowired
    private SubscriptionDAO subscriptionDAO;

    /**
     * Supplies product bundles by key, either to switch a subscription's bundle or to create a new
     * subscription.
     */
    @Autowired
    private ProductBundleDAO productBundleDAO;

    /**
     * Used only to set a channel's revision date in the no-channel pricing test.
     */
    @Autowired
    private ChannelService channelService;

    /**
     * Runs after every test. Tests replace InvoiceService's config with an EasyMock mock and move
     * the mocked clock. Without this reset, a later test would read the stale mock and fail on
     * calls it never recorded, or would compute dates from a shifted "now".
     */
    @After
    public void after() throws Exception {
        mockDateTimeServiceSetter.setCurrentDate(new Date());
        // The field is written on the object returned by unwrapProxy, not on the injected
        // reference. It gets back the config inherited from ServiceTestsBase.
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", config);
    }

    /**
     * First invoice for a subscription on a ten-day statement, today−5 through the end of today+4.
     * The invoice is expected to start today, not at the statement's start, and to hold a one-time
     * item plus a recurring item. The amounts fit the 300 that a full period costs in
     * testGetRenewalMonthlyInvoice, scaled by the days billed. Today through today+4 is 5 of the
     * 10 days, so 300 × 5 / 10 = 150, and adding the one-time 200 gives 350.
     */
    @Test
    public void testGetSubscriptionMonthlyInvoice() {
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);
        // Truncated to midnight because the invoice and item start dates are compared with
        // Date.equals, which counts milliseconds. A time-of-day part would break every match.
        Date today = DateUtils.truncate(new Date());
        /*
         * service period start date is set to 5 days before
         */
        Date fiveDaysBeforeToday = org.apache.commons.lang.time.DateUtils.addDays(today, -5);
        Date fourFromToday = org.apache.commons.lang.time.DateUtils.addDays(today, 4);
        // End-of-day instant of today+4. The invoice and its recurring item are expected to end at
        // exactly this value.
        fourFromToday = DateUtils.setMaxTime(fourFromToday);

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(),
                fiveDaysBeforeToday, fourFromToday);
        // Returns the new subscription invoice. As the renewal tests show, the same call can also
        // add a renewal invoice to the statement and update the subscription's billing info.
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                accountStatement);

        Assert.assertNotNull(invoice);
        Assert.assertEquals(Invoice.Type.Subscription, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
        // 350 is the one-time 200 plus the prorated 150, as the item checks below confirm.
        Assert.assertEquals(350, invoice.getAmount().intValue());
        Assert.assertEquals(0, invoice.getTaxAmount().intValue());
        Assert.assertEquals(0, invoice.getDiscountAmount().intValue());
        Assert.assertEquals(subscription, invoice.getSubscription());
        Assert.assertEquals(fourFromToday, invoice.getServiceEndDate());
        // The service period begins on the day of invoicing, even though the statement began five
        // days earlier.
        Assert.assertEquals(today, invoice.getServiceStartDate());

        // verify items
        List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
        Assert.assertNotNull(invoiceItems);
        Assert.assertEquals(2, invoiceItems.size());
        // Items are read by position, so this test relies on the one-time item coming first in the
        // list.
        InvoiceItem oneTime = invoiceItems.get(0);
        InvoiceItem proRated = invoiceItems.get(1);
        Assert.assertEquals(200, oneTime.getAmount().intValue());
        Assert.assertEquals(150, proRated.getAmount().intValue());
        // The one-time item covers a single day: it both starts and ends at today's midnight.
        Assert.assertEquals(today, oneTime.getServiceStartDate());
        Assert.assertEquals(today, oneTime.getServiceEndDate());
        Assert.assertEquals(today, proRated.getServiceStartDate());
        Assert.assertEquals(fourFromToday, proRated.getServiceEndDate());
        // The next renewal date is expected one statement length past the statement end. The ten
        // calendar days from today−5 through today+4 put it at the end of today+14, with the same
        // end-of-day time as fourFromToday.
        Assert.assertEquals(
                org.apache.commons.lang.time.DateUtils.addDays(fourFromToday,
                        DateUtils.getDaysBetweenDatesInclusive(fiveDaysBeforeToday, fourFromToday)),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());
    }

    /**
     * A 30-day statement, today−15 through the end of today+14. Generating the subscription
     * invoice is expected to add a renewal invoice for the following 30 days, from midnight of
     * today+15 to the end of today+44, at the full 300. The next renewal date moves to that
     * renewal's end.
     */
    @Test
    public void testGetRenewalMonthlyInvoice() {
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);
        Date today = DateUtils.truncate(new Date());
        /*
         * 'days15BeforeToday' is service period Start Date
         */
        Date days15BeforeToday = org.apache.commons.lang.time.DateUtils.addDays(today, -15);
        Date days14FromToday = DateUtils.setMaxTime(org.apache.commons.lang.time.DateUtils
                .addDays(today, 14));
        Date days44fromToday = DateUtils.setMaxTime(org.apache.commons.lang.time.DateUtils
                .addDays(today, 44));
        Date days15FromToday = DateUtils.truncate(org.apache.commons.lang.time.DateUtils.addDays(
                today, 15));

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(),
                days15BeforeToday, days14FromToday);
        Invoice invoice = null;
        // The returned subscription invoice is ignored. The renewal invoice is looked up among the
        // statement's invoices instead.
        invoiceService.generateSubscriptionInvoice(subscription, accountStatement);
        // Matches on both subscription and type, because the statement also holds this
        // subscription's own subscription invoice.
        for (Invoice inv : accountStatement.getInvoices()) {
            if (inv.getSubscription().equals(subscription)
                    && inv.getType().equals(Invoice.Type.Renewal)) {
                invoice = inv;
                break;
            }
        }
        Assert.assertNotNull(invoice);
        Assert.assertEquals(Invoice.Type.Renewal, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
        Assert.assertEquals(300, invoice.getAmount().intValue());
        Assert.assertEquals(0, invoice.getTaxAmount().intValue());
        Assert.assertEquals(0, invoice.getDiscountAmount().intValue());
        // The renewal begins at midnight on the day after the statement ends, which is why
        // days15FromToday is truncated rather than set to end of day.
        Assert.assertEquals(days15FromToday, invoice.getServiceStartDate());
        Assert.assertEquals(days44fromToday, invoice.getServiceEndDate());
        Assert.assertEquals(subscription, invoice.getSubscription());
        // After the renewal invoice, the next renewal date is expected to sit at that invoice's
        // end, the end of today+44.
        Assert.assertEquals(days44fromToday,
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());
        // The statement's renewal charges are expected to equal this single renewal's 300.
        Assert.assertEquals(invoice.getAmount(), accountStatement.getRenewalCharges());

        // verify items
        List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
        Assert.assertNotNull(invoiceItems);
        // A renewal has no one-time item, only the recurring charge for the new period.
        Assert.assertEquals(1, invoiceItems.size());

        InvoiceItem invoiceItem = invoiceItems.get(0);
        Assert.assertEquals(300, invoiceItem.getAmount().intValue());
        Assert.assertEquals(days15FromToday, invoiceItem.getServiceStartDate());
        Assert.assertEquals(days44fromToday, invoiceItem.getServiceEndDate());
    }

    /**
     * Quarterly fixture subscription on a three-day statement, today−1 through the end of today+1.
     * The first invoice starts today and, unlike the monthly case, runs past the statement's end
     * to the end of today+8. It holds a one-time 20 and a recurring 10, for 30 in total.
     */
    @Test
    public void testGetSubscriptionInvoiceQuaterly() {
        Subscription subscription = subscriptionService.locateSubscriptionById(2L);
        Date today = DateUtils.truncate(new Date());
        /*
         * service period start date is set to 1 day before
         */
        Date days1BeforeToday = org.apache.commons.lang.time.DateUtils.addDays(today, -1);
        Date days1FromToday = DateUtils.setMaxTime(org.apache.commons.lang.time.DateUtils.addDays(
                today, 1));
        // Despite its name, days9fromToday is the end of today+8, and it is used as the expected
        // invoice end.
        Date days9fromToday = DateUtils.setMaxTime(org.apache.commons.lang.time.DateUtils.addDays(
                today, 8));

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(),
                days1BeforeToday, days1FromToday);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                accountStatement);

        Assert.assertNotNull(invoice);
        Assert.assertEquals(Invoice.Type.Subscription, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
        Assert.assertEquals(30, invoice.getAmount().intValue());
        Assert.assertEquals(0, invoice.getTaxAmount().intValue());
        Assert.assertEquals(0, invoice.getDiscountAmount().intValue());
        Assert.assertEquals(subscription, invoice.getSubscription());
        Assert.assertEquals(days9fromToday, invoice.getServiceEndDate());
        Assert.assertEquals(today, invoice.getServiceStartDate());

        // verify items
        List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
        Assert.assertNotNull(invoiceItems);
        Assert.assertEquals(2, invoiceItems.size());
        InvoiceItem oneTime = invoiceItems.get(0);
        // The second item is the recurring charge. It is expected at 10, the same amount a full
        // renewal period costs in testGetRenewalQuaterlyInvoice, and it ends with the invoice.
        InvoiceItem quaterly = invoiceItems.get(1);
        Assert.assertEquals(20, oneTime.getAmount().intValue());
        Assert.assertEquals(10, quaterly.getAmount().intValue());
        Assert.assertEquals(today, oneTime.getServiceStartDate());
        Assert.assertEquals(today, oneTime.getServiceEndDate());
        Assert.assertEquals(today, quaterly.getServiceStartDate());
        Assert.assertEquals(days9fromToday, quaterly.getServiceEndDate());
    }

    /**
     * Forces the quarterly subscription's next renewal date to the end of today, then runs the
     * renewal pass over a one-day statement for today. The renewal invoice is expected to run from
     * midnight tomorrow to the end of today+3 at 10, three days after a one-day statement. The
     * next renewal date then moves to that end.
     */
    @Test
    public void testGetRenewalQuaterlyInvoice() {
        Subscription subscription = subscriptionService.locateSubscriptionById(2L);
        Date today = DateUtils.truncate(new Date());
        Date lateToday = DateUtils.setMaxTime(today);
        // Midnight of the day after today, where a renewal following a period that ended at
        // lateToday begins.
        Date earlierTomorrow = DateUtils.addOneDay(DateUtils.truncate(today));
        Date late3DaysFromToday = DateUtils.setMaxTime(org.apache.commons.lang.time.DateUtils
                .addDays(today, 3));

        SubscriptionBillingInfo subscriptionBillingInfo = subscriptionBillingInfoDAO
                .findBySubscription(subscription);
        // Places the renewal date on the last instant of the statement built below, inside the
        // period the renewal run covers.
        subscriptionBillingInfo.setNextRenewalDate(lateToday);
        // merge writes the change back, and the later findBySubscription calls read the updated
        // date.
        subscriptionBillingInfoDAO.merge(subscriptionBillingInfo);

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(), today,
                lateToday);
        // Saved before the run. The renewal invoice is expected to point back to this same
        // statement object.
        accountStatementDAO.save(accountStatement);

        Invoice invoice = null;
        // Only the statement is passed in, so tenant and period come from it. The new renewal
        // invoices are read back from its invoice set.
        invoiceService.generateRenewalInvoices(accountStatement);
        for (Invoice inv : accountStatement.getInvoices()) {
            if (inv.getSubscription().equals(subscription)
                    && inv.getType().equals(Invoice.Type.Renewal)) {
                invoice = inv;
                break;
            }
        }

        Assert.assertNotNull(invoice);
        Assert.assertEquals(accountStatement, invoice.getAccountStatement());
        Assert.assertEquals(Invoice.Type.Renewal, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
        Assert.assertEquals(10, invoice.getAmount().intValue());
        Assert.assertEquals(0, invoice.getTaxAmount().intValue());
        Assert.assertEquals(0, invoice.getDiscountAmount().intValue());
        Assert.assertEquals(earlierTomorrow, invoice.getServiceStartDate());
        Assert.assertEquals(late3DaysFromToday, invoice.getServiceEndDate());
        Assert.assertEquals(subscription, invoice.getSubscription());

        Assert.assertEquals(late3DaysFromToday,
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        // verify items
        List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
        Assert.assertNotNull(invoiceItems);
        Assert.assertEquals(1, invoiceItems.size());

        InvoiceItem invoiceItem = invoiceItems.get(0);
        Assert.assertEquals(10, invoiceItem.getAmount().intValue());
        Assert.assertEquals(earlierTomorrow, invoiceItem.getServiceStartDate());
        Assert.assertEquals(late3DaysFromToday, invoiceItem.getServiceEndDate());

        // Renewal charges on the statement equal this one invoice's amount, 10.
        Assert.assertEquals(accountStatement.getRenewalCharges(), invoice.getAmount());
    }

    /**
     * This test is written with a assumption that all the 5 subscriptions of
     * tenant 5 are Active and Renewable.
     */
    @Test
    public void testGenerateRenewalInvoice() {
        Tenant tenant = tenantDAO.find("5");
        // Fixed dates in UTC tie this test to April 2012 rather than to the day it runs.
        DateTime dt01Apr2012 = new DateTime(2012, 4, 1, 0, 0, 0, 0, DateTimeZone.UTC);
        Date date01Apr2012 = dt01Apr2012.toDate();
        DateTime dt30Apr2012 = new DateTime(2012, 4, 30, 0, 0, 0, 0, DateTimeZone.UTC);
        Date date30Apr2012 = DateUtils.setMaxTime(dt30Apr2012.toDate());
        // The expected renewal end is the end of April 30 plus three times
        // getDifferenceInDaysInclusive over April 1–30. If that count is 30, this is 90 days
        // later: May 31 is +31, June 30 is +61, July 29 is +90.
        Date nextRenewalDate = org.apache.commons.lang.time.DateUtils.addDays(date30Apr2012, 3 * DateUtils
                .getDifferenceInDaysInclusive(date01Apr2012, date30Apr2012));
        // The number of subscriptions due in April is fixed at five here. Later the number of
        // renewal invoices must match it.
        List<Subscription> subscriptions = subscriptionService.getSubscriptionsDueForRenewal(
                tenant, new BillingPeriodDates(date01Apr2012, date30Apr2012), 1, 10);
        Assert.assertEquals("Expecting 5 subscriptions for tenant id 5", 5, subscriptions.size());

        // Keyed by subscription id as text. Each value is the midnight following the
        // subscription's current next renewal date, which is where its renewal invoice and item
        // are expected to start.
        Map<String, Date> oldSubscriptionRenewalDates = new HashMap<String, Date>();
        for (Subscription subscription : subscriptions) {
            oldSubscriptionRenewalDates.put(subscription.getId().toString(), DateUtils
                    .truncate(DateUtils
                            .addOneDay(subscriptionBillingInfoDAO.findBySubscription(subscription)
                                    .getNextRenewalDate())));
        }

        AccountStatement accountStatement = new AccountStatement(tenant, date01Apr2012, date30Apr2012);
        invoiceService.generateRenewalInvoices(accountStatement);
        Set<Invoice> invoices = accountStatement.getInvoices();

        // Exactly one renewal invoice per due subscription.
        Assert.assertEquals(subscriptions.size(), invoices.size());
        for (Invoice invoice : invoices) {
            Assert.assertNotNull(invoice);
            Assert.assertEquals(accountStatement, invoice.getAccountStatement());
            Assert.assertEquals(Invoice.Type.Renewal, invoice.getType());
            Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
            // Every renewed subscription is expected to get the same new next renewal date,
            // whatever its old one was.
            Assert.assertEquals(
                    DateUtils.setMaxTime(nextRenewalDate),
                    subscriptionBillingInfoDAO.findBySubscription(invoice.getSubscription())
                            .getNextRenewalDate());

            Assert.assertEquals(
                    oldSubscriptionRenewalDates.get(invoice.getSubscription().getId().toString()),
                    invoice.getServiceStartDate());
            Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate), invoice.getServiceEndDate());

            // verify items
            List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
            Assert.assertNotNull(invoiceItems);
            Assert.assertEquals(1, invoiceItems.size());

            InvoiceItem invoiceItem = invoiceItems.get(0);
            Assert.assertEquals(
                    oldSubscriptionRenewalDates.get(invoice.getSubscription().getId().toString()),
                    invoiceItem.getServiceStartDate());
            Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate), invoiceItem.getServiceEndDate());
        }
        // BigDecimal.equals compares scale as well as value, so the expected 1000 (five renewals
        // of 200) is given scale 4. Without the scale, 1000 would not equal 1000.0000.
        Assert.assertEquals("as there are 5 subscriptions each with 200 charge",
                new BigDecimal(1000).setScale(4), accountStatement.getRenewalCharges());
    }

    // Cancel renewal invoice before service start period
    @Test
    public void testCancelRenewalMonthlyInvoice() {
        // Same 30-day statement span as the monthly renewal test, so generating the subscription
        // invoice also adds a renewal invoice to cancel. The renewal's service period starts after
        // today.
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);
        Date today = DateUtils.truncate(new Date());
        Date fourteenDaysBeforeToday = org.apache.commons.lang.time.DateUtils.addDays(today, -15);
        Date fifteenDaysFromToday = org.apache.commons.lang.time.DateUtils.addDays(today, 14);

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(),
                fourteenDaysBeforeToday, fifteenDaysFromToday);
        Invoice invoice = null;
        invoiceService.generateSubscriptionInvoice(subscription, accountStatement);

        // Counted before cancelling. The count includes both the subscription invoice and the
        // renewal.
        int noofInvoiceBeforeCancelation = accountStatement.getInvoices().size();

        for (Invoice inv : accountStatement.getInvoices()) {
            if (inv.getSubscription().equals(subscription)
                    && inv.getType().equals(Invoice.Type.Renewal)) {
                invoice = inv;
                break;
            }
        }
        Assert.assertNotNull(invoice);
        Assert.assertEquals(Invoice.Type.Renewal, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());

        // Cancellation is checked through each invoice's removed mark rather than through the
        // set's size.
        invoiceService.cancelRenewalInvoice(subscription, accountStatement);

        // Counts only invoices whose removed mark is still null.
        int noofInvoiceAfterCancleation = 0;
        for (Invoice inv : accountStatement.getInvoices()) {
            if (inv.getRemoved() == null) {
                noofInvoiceAfterCancleation++;
            }
        }
        // Exactly one invoice, the renewal, is expected to be marked removed. The subscription
        // invoice stays.
        Assert.assertEquals(noofInvoiceAfterCancleation, noofInvoiceBeforeCancelation - 1);
    }

    /**
     * A statement covering only today. The recurring item is expected at the full 300, since the
     * billed day is the whole one-day period (300 × 1 / 1). Adding the one-time 200 gives 500. The
     * next renewal date is one such one-day period later.
     */
    @Test
    public void testGetSubscriptionMonthlyInvoiceForOneDayBillingPeriod() {
        logger.debug("Started Executing testGetSubscriptionMonthlyInvoiceForOneDayBillingPeriod");
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);
        Date today = DateUtils.truncate(new Date());
        Date lateToday = DateUtils.setMaxTime(today);
        /*
         * If BP is of 1 day with due amount 'lateTomorrow' will become NextBillingDate
         */
        Date lateTomorrow = DateUtils.setMaxTime(DateUtils.addOneDay(lateToday));

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(), today,
                lateToday);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription, accountStatement);

        Assert.assertNotNull(invoice);
        Assert.assertEquals(Invoice.Type.Subscription, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
        Assert.assertEquals(500, invoice.getAmount().intValue());
        Assert.assertEquals(0, invoice.getTaxAmount().intValue());
        Assert.assertEquals(0, invoice.getDiscountAmount().intValue());
        Assert.assertEquals(subscription, invoice.getSubscription());
        // The invoice ends with the one-day statement, at the end of today.
        Assert.assertEquals(lateToday, invoice.getServiceEndDate());
        Assert.assertEquals(today, invoice.getServiceStartDate());

        // verify items
        List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
        Assert.assertNotNull(invoiceItems);
        Assert.assertEquals(2, invoiceItems.size());
        InvoiceItem oneTime = invoiceItems.get(0);
        InvoiceItem proRated = invoiceItems.get(1);
        Assert.assertEquals(200, oneTime.getAmount().intValue());
        Assert.assertEquals(300, proRated.getAmount().intValue());
        Assert.assertEquals(today, oneTime.getServiceStartDate());
        Assert.assertEquals(today, oneTime.getServiceEndDate());
        Assert.assertEquals(today, proRated.getServiceStartDate());
        Assert.assertEquals(lateToday, proRated.getServiceEndDate());
        // One one-day period after lateToday: the end of tomorrow.
        Assert.assertEquals(lateTomorrow,
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());
        logger.debug("Completed Executing testGetSubscriptionMonthlyInvoiceForOneDayBillingPeriod");
    }

    /**
     * Billing period for the fixed date model: current date is April 20, so the
     * first invoice covers April 20 to April 30 and the next renewal is May 31.
     */
    @Test
    public void testGetSubscriptionMonthlyInvoiceForFixedDateModel() {
        logger.debug("Started Executing testGetSubscriptionMonthlyInvoiceForFixedDateModel");
        DateTime dt01Apr2012 = new DateTime(2012, 4, 1, 0, 0, 0, 0, DateTimeZone.UTC);
        Date date01Apr2012 = dt01Apr2012.toDate();
        DateTime dt30Apr2012 = new DateTime(2012, 4, 30, 0, 0, 0, 0, DateTimeZone.UTC);
        Date date30Apr2012 = DateUtils.setMaxTime(dt30Apr2012.toDate());

        // The mocked "now" carries a time of day, 09:25 UTC. The invoice start is expected at its
        // truncated midnight.
        DateTime dt20Apr2012 = new DateTime(2012, 4, 20, 9, 25, 0, 0, DateTimeZone.UTC);
        Date date20Apr2012 = dt20Apr2012.toDate();
        Date truncatedDate20Apr2012 = DateUtils.truncate(date20Apr2012);

        DateTime dt31May2012 = new DateTime(2012, 5, 31, 0, 0, 0, 0, DateTimeZone.UTC);
        Date date31May2012 = DateUtils.setMaxTime(dt31May2012.toDate());

        // Every date the service derives from "now" uses this instant until after() resets it.
        mockDateTimeServiceSetter.setCurrentDate(date20Apr2012);
        Configuration billingPeriodType = configurationService
                .locateConfigurationByName(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type);
        // Stored as text. Under the values()[value − 1] mapping below, "2" selects the second
        // BillingPeriodType.
        billingPeriodType.setValue("2");
        // Persisted through the configuration service. The next statement reads the value back
        // through the inherited config to confirm which enum constant it maps to.
        configurationService.update(billingPeriodType);
        // Maps the 1-based integer setting onto the enum's 0-based order. A value outside 1 to
        // values().length would throw ArrayIndexOutOfBoundsException.
        BillingUtils.BillingPeriodType updatedBillingPeriodType = BillingUtils.BillingPeriodType.values()[config
                .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type) - 1];
        Assert.assertEquals(BillingUtils.BillingPeriodType.FIXED_DATE, updatedBillingPeriodType);
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(),
                date01Apr2012, date30Apr2012);
        // The statement covers all of April, but the first invoice is expected to begin on the
        // mocked April 20.
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription, accountStatement);

        Assert.assertNotNull(invoice);
        Assert.assertEquals(Invoice.Type.Subscription, invoice.getType());
        Assert.assertEquals(Invoice.InvoiceState.Provisional, invoice.getState());
        // 310 is the one-time 200 plus the prorated 110. April 20 through April 30 is 11 of
        // April's 30 days, and 300 × 11 / 30 = 110.
        Assert.assertEquals(310, invoice.getAmount().intValue());
        Assert.assertEquals(0, invoice.getTaxAmount().intValue());
        Assert.assertEquals(0, invoice.getDiscountAmount().intValue());
        Assert.assertEquals(subscription, invoice.getSubscription());
        // Under this model the first invoice ends with the statement, at the end of April 30.
        Assert.assertEquals(date30Apr2012, invoice.getServiceEndDate());
        Assert.assertEquals(truncatedDate20Apr2012, invoice.getServiceStartDate());

        // verify items
        List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
        Assert.assertNotNull(invoiceItems);
        Assert.assertEquals(2, invoiceItems.size());
        InvoiceItem oneTime = invoiceItems.get(0);
        InvoiceItem proRated = invoiceItems.get(1);
        Assert.assertEquals(200, oneTime.getAmount().intValue());
        Assert.assertEquals(110, proRated.getAmount().intValue());
        Assert.assertEquals(truncatedDate20Apr2012, oneTime.getServiceStartDate());
        Assert.assertEquals(truncatedDate20Apr2012, oneTime.getServiceEndDate());
        Assert.assertEquals(truncatedDate20Apr2012, proRated.getServiceStartDate());
        Assert.assertEquals(date30Apr2012, proRated.getServiceEndDate());
        // The next renewal is the end of the following calendar month, May 31, not a period
        // measured from April 20.
        Assert.assertEquals(date31May2012,
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());
        logger.debug("Completed Executing testGetSubscriptionMonthlyInvoiceForFixedDateModel");
    }

    // invoiceItem quantity cannot be negative
    @Test
    public void testNegativeInvoiceItemQuantity() {
        // Quantity is the third constructor argument. A null quantity is expected to stay null
        // rather than become zero.
        InvoiceItem invoiceItem = new InvoiceItem(null, null, null, InvoiceItem.ChargeType.CHARGE, null, null,
                null, null, BigDecimal.ZERO, BigDecimal.ZERO, null);
        Assert.assertNull(invoiceItem.getQuantity());

        // A zero quantity is expected to stay zero.
        invoiceItem = new InvoiceItem(null, null, BigDecimal.ZERO, InvoiceItem.ChargeType.CHARGE, null, null,
                null, null, BigDecimal.ZERO, BigDecimal.ZERO, null);
        Assert.assertEquals(invoiceItem.getQuantity().intValue(), BigDecimal.ZERO.intValue());

        // A negative quantity, −10.5, is expected to read back as zero. new BigDecimal(double)
        // holds −10.5 exactly, because 10.5 is a binary fraction.
        invoiceItem = new InvoiceItem(null, null, new BigDecimal(-10.50), InvoiceItem.ChargeType.CHARGE, null,
                null, null, null, BigDecimal.ZERO, BigDecimal.ZERO, null);
        Assert.assertEquals(invoiceItem.getQuantity().intValue(), BigDecimal.ZERO.intValue());
    }

    /**
     * A never-billed subscription invoiced with a strict mocked config. createMock throws on any
     * call not recorded and on calls beyond the stated times(). verify fails if a recorded call
     * happened fewer times. Together these pin how often the service reads each setting for one
     * invoice.
     */
    @Test
    public void testGenerateSubscriptionInvoiceMonthly() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceMonthly");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        // A billing period type of 1 selects the first BillingPeriodType under the values()[value
        // − 1] mapping that the fixed-date test confirms.
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(1).times(1);
        // The invoice handle sequence name is read exactly twice for this monthly subscription.
        // The quarterly and yearly variants expect one read.
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(2);
        // replay switches the mock from recording expectations to answering calls. Calls made
        // before it would only be recorded.
        EasyMock.replay(configuration);
        // From here until after(), the service reads its settings only from this mock.
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-f040b5240fe2");
        Assert.assertNotNull(subscription);
        // A null next renewal date is the starting state, and the generation below must set it.
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        // Calendar keeps the current time of day. yesterday is not truncated, and only the
        // setMaxTime and truncate calls below fix the time part.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        // Adding −1 and then +2 leaves the calendar on tomorrow, still at now's time of day.
        calendar.add(Calendar.DATE, 2);
        Date tomorrow = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), yesterday, tomorrow);
        // The statement runs from yesterday to the end of tomorrow, three calendar days.
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-f040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        // Now + 4 days, end of day: three days past the statement's end, matching a period as long
        // as the three-day statement.
        Calendar nextRenewalDate = Calendar.getInstance();
        nextRenewalDate.add(Calendar.DATE, 4);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        // Fails unless each recorded call reached its stated count.
        EasyMock.verify(configuration);

        // Moves the calendar back from tomorrow to today before truncating it to midnight.
        calendar.add(Calendar.DATE, -1);
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        // The monthly first invoice ends with the statement.
        Assert.assertEquals(provisionalAccountStatement.getBillingPeriodEndDate(),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceMonthly");
    }

    /**
     * Same flow as the monthly variant, with a quarterly subscription key. The sequence name is
     * read once. Both the invoice and the next renewal date are expected to end at now + 8 days,
     * end of day, which is past the statement's end.
     */
    @Test
    public void testGenerateSubscriptionInvoiceQuarterly() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceQuarterly");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(1).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-g040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        calendar.add(Calendar.DATE, 2);
        Date tomorrow = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), yesterday, tomorrow);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-g040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        // Eight days ahead at now's time of day. setMaxTime below moves it to end of day.
        nextRenewalDate.add(Calendar.DATE, 8);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar.add(Calendar.DATE, -1);
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        // Unlike the monthly case, the service end is the new next renewal date, not the statement
        // end.
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceQuarterly");
    }

    /**
     * Yearly counterpart of the previous two tests. Both the invoice and the next renewal date are
     * expected to end at now + 35 days, end of day, with the sequence name read once.
     */
    @Test
    public void testGenerateSubscriptionInvoiceYearly() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceYearly");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(1).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-h040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        calendar.add(Calendar.DATE, 2);
        Date tomorrow = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), yesterday, tomorrow);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-h040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        nextRenewalDate.add(Calendar.DATE, 35);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar.add(Calendar.DATE, -1);
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        // As in the quarterly case, the invoice ends with the new next renewal date rather than
        // with the statement.
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceYearly");
    }

    /**
     * Billing period type 2 with a statement spanning the current calendar month, from the 1st to
     * its last day. The invoice is expected to start today and end with the statement. The next
     * renewal date is expected at the end of the last day of next month. The sequence name is read
     * twice, as in the other monthly tests.
     */
    @Test
    public void testGenerateSubscriptionInvoiceMonthlyFixedDate() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceMonthlyFixedDate");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(2).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(2);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-f040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        // The 1st of the month keeps now's time of day. Only the end date is forced to end of day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        // getActualMaximum gives the month's real length, 28 to 31 depending on month and year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), startDate, endDate);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-f040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        // add(MONTH, 1) clamps to the last valid day, so January 31 becomes February 28 or 29. The
        // next statement then moves to that month's last day, so the expectation is always next
        // month's end.
        nextRenewalDate.add(Calendar.MONTH, 1);
        nextRenewalDate.set(Calendar.DAY_OF_MONTH,
                nextRenewalDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        // A fresh Calendar, because calendar was left on the month's last day.
        calendar = Calendar.getInstance();
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        Assert.assertEquals(provisionalAccountStatement.getBillingPeriodEndDate(),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceMonthlyFixedDate");
    }

    /**
     * Fixed-date model with the quarterly subscription. Both the invoice and the next renewal date
     * are expected to end the day before the same date three months ahead, at end of day. The
     * sequence name is read once.
     */
    @Test
    public void testGenerateSubscriptionInvoiceQuarterlyFixedDate() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceQuarterlyFixedDate");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(2).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-g040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), startDate, endDate);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-g040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        // For example, from March 10 this gives June 9. From November 30, add(MONTH, 3) clamps to
        // the end of February, and one day is then taken off.
        nextRenewalDate.add(Calendar.MONTH, 3);
        nextRenewalDate.add(Calendar.DATE, -1);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar = Calendar.getInstance();
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceQuarterlyFixedDate");
    }

    /**
     * Fixed-date model with the yearly subscription. Both the invoice and the next renewal date
     * are expected to end one day short of a year ahead, so March 10 leads to March 9 of the next
     * year.
     */
    @Test
    public void testGenerateSubscriptionInvoiceYearlyFixedDate() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceYearlyFixedDate");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(2).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-h040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), startDate, endDate);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-h040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        nextRenewalDate.add(Calendar.MONTH, 12);
        nextRenewalDate.add(Calendar.DATE, -1);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar = Calendar.getInstance();
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceYearlyFixedDate");
    }

    /**
     * Billing period type 3, the third BillingPeriodType under the values()[value − 1] mapping,
     * with the monthly subscription. The expectations match the monthly fixed-date case: the
     * invoice ends with the statement, the next renewal is next month's last day, and the sequence
     * name is read twice.
     */
    @Test
    public void testGenerateSubscriptionInvoiceMonthlyAnniversaryDate() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceMonthlyAnniversaryDate");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(3).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(2);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-f040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), startDate, endDate);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-f040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        nextRenewalDate.add(Calendar.MONTH, 1);
        nextRenewalDate.set(Calendar.DAY_OF_MONTH,
                nextRenewalDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar = Calendar.getInstance();
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        Assert.assertEquals(provisionalAccountStatement.getBillingPeriodEndDate(),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceMonthlyAnniversaryDate");
    }

    /**
     * Type 3 with the quarterly subscription. The expectations match the quarterly fixed-date
     * case: the invoice and the next renewal both end the day before the date three months ahead.
     */
    @Test
    public void testGenerateSubscriptionInvoiceQuarterlyAnniversaryDate() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceQuarterlyAnniversaryDate");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(3).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-g040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), startDate, endDate);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-g040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        nextRenewalDate.add(Calendar.MONTH, 3);
        nextRenewalDate.add(Calendar.DATE, -1);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar = Calendar.getInstance();
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceQuarterlyAnniversaryDate");
    }

    /**
     * Type 3 with the yearly subscription. The expectations match the yearly fixed-date case: the
     * invoice and the next renewal both end the day before the date twelve months ahead.
     */
    @Test
    public void testGenerateSubscriptionInvoiceYearlyAnniversaryDate() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceYearlyAnniversaryDate");
        // Overriding the configuration for this test case
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(3).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Subscription subscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-h040b5240fe2");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), startDate, endDate);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);
        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("e1e3353c-69d7-4eb3-aa74-h040b5240fe2");
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        Calendar nextRenewalDate = Calendar.getInstance();
        nextRenewalDate.add(Calendar.MONTH, 12);
        nextRenewalDate.add(Calendar.DATE, -1);
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        EasyMock.verify(configuration);

        calendar = Calendar.getInstance();
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        Assert.assertEquals(DateUtils.setMaxTime(nextRenewalDate.getTime()),
                invoice.getServiceEndDate());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceYearlyAnniversaryDate");
    }

    /**
     * Runs with the real configuration, without a mock. This subscription starts with no next
     * renewal date and is expected to still have none after its invoice. The statement is expected
     * to gain no renewal invoice.
     */
    @Test
    public void testGenerateSubscriptionInvoiceNonRecurring() throws Exception {
        logger.debug("Started Executing testGenerateSubscriptionInvoiceNonRecurring");

        Subscription subscription = subscriptionService
                .get("8q58e424-10g7-4097-b7ds-6eb9b6052ewb");
        Assert.assertNotNull(subscription);
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        calendar.add(Calendar.DATE, 2);
        Date tomorrow = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(
                subscription.getTenant(), yesterday, tomorrow);
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                provisionalAccountStatement);

        Assert.assertNotNull(invoice);

        Subscription afterSubscription = subscriptionService
                .get("8q58e424-10g7-4097-b7ds-6eb9b6052ewb");
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(afterSubscription)
                .getNextRenewalDate());
        calendar.add(Calendar.DATE, -1);
        Date today = DateUtils.truncate(calendar.getTime());
        Assert.assertEquals(today, invoice.getServiceStartDate());
        // The invoice ends with the statement, at the end of tomorrow.
        Assert.assertEquals(provisionalAccountStatement.getBillingPeriodEndDate(),
                invoice.getServiceEndDate());
        // The renewal-invoice view is expected to be an empty set, not null, when there are no
        // renewals.
        Assert.assertNotNull(provisionalAccountStatement.getRenewalInvoices());
        Assert.assertEquals(0, provisionalAccountStatement.getRenewalInvoices().size());
        logger.debug("Completed Executing testGenerateSubscriptionInvoiceNonRecurring");
    }

    /**
     * Works on a stored fixture statement and its renewal invoice. After cancelRenewalInvoice, the
     * same renewal is expected to remain with its removed mark still null, as checked on the
     * statement looked up again through the DAO.
     */
    @Test
    public void testCancelRenewalInvoiceAfterServiceStartDate() throws Exception {
        logger.debug("Started Executing testCancelRenewalInvoiceAfterServiceStartDate");

        AccountStatement provisionalAccountStatement = accountStatementDAO.find("17290");
        Assert.assertNotNull(provisionalAccountStatement);

        Set<Invoice> invoices = provisionalAccountStatement.getInvoices();
        Assert.assertNotNull(invoices);

        Invoice renewalIncoice = null;
        // There is no break, so if several renewal invoices were present, the last one the set's
        // iteration yields is kept.
        for (Invoice invoice : invoices) {
            if (invoice.getType() == Invoice.Type.Renewal) {
                renewalIncoice = invoice;
            }
        }

        Assert.assertNotNull(renewalIncoice);
        // Pins the found invoice to id 17291, so the check after cancelling is made on the same
        // invoice.
        Assert.assertEquals(new Long(17291L), renewalIncoice.getId());
        Assert.assertNull(renewalIncoice.getRemoved());

        invoiceService
                .cancelRenewalInvoice(renewalIncoice.getSubscription(), provisionalAccountStatement);

        provisionalAccountStatement = accountStatementDAO.find("17290");
        Assert.assertNotNull(provisionalAccountStatement);

        invoices = provisionalAccountStatement.getInvoices();
        Assert.assertNotNull(invoices);

        renewalIncoice = null;
        for (Invoice invoice : invoices) {
            if (invoice.getType() == Invoice.Type.Renewal) {
                renewalIncoice = invoice;
            }
        }

        Assert.assertNotNull(renewalIncoice);
        Assert.assertEquals(new Long(17291L), renewalIncoice.getId());
        Assert.assertNull(renewalIncoice.getRemoved());
        logger.debug("Completed Executing testCancelRenewalInvoiceAfterServiceStartDate");
    }

    @Test
    public void testGenerateRenewalInvoicesNonRecurringSetToNull() {

        // Gives the tenant a source channel and saves it before the renewal run.
        Tenant tenant = tenantDAO.find("1729");
        Channel sourceChannel = channelDAO.find("3");
        tenant.setSourceChannel(sourceChannel);
        tenantDAO.save(tenant);
        Assert.assertNotNull(tenant);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        // Truncated here, unlike in the subscription-invoice tests, so the statement runs from
        // midnight yesterday to the end of tomorrow.
        Date startDate = DateUtils.truncate(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        Date endDate = DateUtils.setMaxTime(calendar.getTime());

        AccountStatement provisionalAccountStatement = new AccountStatement(tenant, startDate,
                endDate);

        Subscription s1 = subscriptionService.get("9B4216AD-17D3-432A-AADA-C1C9EA7112A0");

        // Moves the calendar from tomorrow to now + 3 days at now's time of day, after the
        // statement's end.
        calendar.add(Calendar.DATE, 2);

        SubscriptionBillingInfo subscriptionBillingInfo = subscriptionBillingInfoDAO
                .findBySubscription(s1);
        // s1 and s2 both get that date, which puts their renewals after this statement's period.
        subscriptionBillingInfo.setNextRenewalDate(calendar.getTime());
        subscriptionBillingInfoDAO.merge(subscriptionBillingInfo);

        Subscription s2 = subscriptionService.get("8E2AB3D6-9BF4-4B84-ACEC-029BE67924EA");
        subscriptionBillingInfo = subscriptionBillingInfoDAO.findBySubscription(s2);
        subscriptionBillingInfo.setNextRenewalDate(calendar.getTime());
        subscriptionBillingInfoDAO.merge(subscriptionBillingInfo);

        subscriptionDAO.save(s1);
        subscriptionDAO.save(s2);

        // A third subscription of the same tenant, the one whose next renewal date is checked
        // before and after the run.
        Subscription subscription = subscriptionService.get("9B4216AD-17D4-432A-AADA-C1C9EA7112A0");
        Assert.assertNotNull(subscription);
        Assert.assertEquals(tenant, subscription.getTenant());
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());

        invoiceService.generateRenewalInvoices(provisionalAccountStatement);

        subscription = subscriptionService.get("9B4216AD-17D4-432A-AADA-C1C9EA7112A0");
        Assert.assertNotNull(subscription);
        Assert.assertEquals(tenant, subscription.getTenant());
        // The renewal run is expected to clear this subscription's next renewal date to null.
        Assert.assertNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());
    }

    @Test
    public void testGenerateRenewalInvoicesMissedHistoryAndToBeGenerateCurrentBP() throws Exception {
        logger.debug("Started Executing testGenerateRenewalInvoicesMissedHistoryAndToBeGenerateCurrentBP");
        // Each setting is expected to be read exactly four times during this one renewal run, and
        // verify checks this after the run.
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(1).times(4);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(4);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Tenant tenant = tenantDAO.find("1730");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date startDate = DateUtils.truncate(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        Date endDate = DateUtils.setMaxTime(calendar.getTime());
        // the account statement covers yesterday to tomorrow
        AccountStatement provisionalAccountStatement = new AccountStatement(tenant, startDate,
                endDate);

        // Checked empty first, so the single renewal invoice found later comes from this run
        // alone.
        Set<Invoice> renenwalInvoices = provisionalAccountStatement.getRenewalInvoices();
        Assert.assertEquals(0, renenwalInvoices.size());
        // the subscription's next renewal date lies in the past
        Subscription subscription = subscriptionDAO.find("1735");
        Assert.assertNotNull(subscription);
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());
        // The next renewal date lies before now, outside and before the statement's period.
        Assert.assertTrue(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate().before(new Date()));

        invoiceService.generateRenewalInvoices(provisionalAccountStatement);

        EasyMock.verify(configuration);

        // the renewal date has moved forward and a renewal invoice was generated
        subscription = subscriptionDAO.find("1735");
        Assert.assertNotNull(subscription);
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());
        Calendar renenwalDate = Calendar.getInstance();
        renenwalDate.add(Calendar.DATE, 3);
        // Now + 3 days, end of day: two days past the statement's end at tomorrow.
        Assert.assertEquals(DateUtils.setMaxTime(renenwalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        renenwalInvoices = provisionalAccountStatement.getRenewalInvoices();
        // Exactly one renewal invoice is expected to be added.
        Assert.assertEquals(1, renenwalInvoices.size());
        Invoice invoice = null;
        // The set holds one element, so the loop just takes it.
        for (Invoice invoice2 : renenwalInvoices) {
            invoice = invoice2;
        }

        Assert.assertEquals(subscription, invoice.getSubscription());
        // With one renewal, the statement's renewal charges equal that invoice's amount.
        Assert.assertEquals(provisionalAccountStatement.getRenewalCharges(), invoice.getAmount());
        logger.debug("Completed Executing testGenerateRenewalInvoicesMissedHistoryAndToBeGenerateCurrentBP");
    }

    @Test
    public void testGenerateRenewalInvoicesMissedHistoryAndNotToBeGenerateCurrentBP()
            throws Exception {
        logger.debug("Started Executing testGenerateRenewalInvoicesMissedHistoryAndNotToBeGenerateCurrentBP");
        // Only one read of each setting is expected here, against four in the previous test.
        com.vmops.portal.config.Configuration configuration = EasyMock
                .createMock(com.vmops.portal.config.Configuration.class);
        EasyMock.expect(
                configuration
                        .getIntValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_billingPeriod_type))
                .andReturn(1).times(1);
        EasyMock.expect(
                configuration
                        .getValue(com.vmops.portal.config.Configuration.Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence))
                .andReturn("invoice_handle_sequence").times(1);
        EasyMock.replay(configuration);
        ReflectionTestUtils.setField(unwrapProxy(invoiceService), "config", configuration);

        Tenant tenant = tenantDAO.find("1730");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date startDate = DateUtils.truncate(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        Date endDate = DateUtils.setMaxTime(calendar.getTime());
        // the account statement covers yesterday to tomorrow
        AccountStatement provisionalAccountStatement = new AccountStatement(tenant, startDate,
                endDate);

        // Starts with no renewal invoices, so the zero checked at the end covers this run alone.
        Set<Invoice> renenwalInvoices = provisionalAccountStatement.getRenewalInvoices();
        Assert.assertEquals(0, renenwalInvoices.size());
        Subscription subscription = subscriptionDAO.find("1735");

        // The bundle change lives on the loaded entity until subscriptionDAO.save below.
        subscription.setProductBundle(productBundleDAO.find("2"));
        // shift the next renewal date by three days
        SubscriptionBillingInfo subscriptionBillingInfo = subscriptionBillingInfoDAO.findBySubscription(subscription);
        // Reads the stored date again and adds three days with the project's DateUtils.addDays.
        subscriptionBillingInfo.setNextRenewalDate(DateUtils.addDays(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate(), 3));
        subscriptionBillingInfoDAO.merge(subscriptionBillingInfo);

        subscriptionDAO.save(subscription);

        subscription = subscriptionDAO.find("1735");
        Assert.assertNotNull(subscription);
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());
        // Even after the three-day shift, the next renewal date is still before now.
        Assert.assertTrue(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate().before(new Date()));
        // The switch to bundle 2 is visible after the lookup.
        Assert.assertEquals(productBundleDAO.find("2"), subscription.getProductBundle());
        invoiceService.generateRenewalInvoices(provisionalAccountStatement);

        EasyMock.verify(configuration);

        // the renewal date has moved forward but no renewal invoice was generated
        subscription = subscriptionDAO.find("1735");
        Assert.assertNotNull(subscription);
        Assert.assertNotNull(subscriptionBillingInfoDAO.findBySubscription(subscription)
                .getNextRenewalDate());
        Calendar renenwalDate = Calendar.getInstance();
        renenwalDate.add(Calendar.DATE, 3);
        // The date is still expected to advance to now + 3 days, end of day, as in the previous
        // test.
        Assert.assertEquals(DateUtils.setMaxTime(renenwalDate.getTime()),
                subscriptionBillingInfoDAO.findBySubscription(subscription).getNextRenewalDate());

        renenwalInvoices = provisionalAccountStatement.getRenewalInvoices();
        // No renewal invoice is expected, although the renewal date moved forward.
        Assert.assertEquals(0, renenwalInvoices.size());
        logger.debug("Completed Executing testGenerateRenewalInvoicesMissedHistoryAndNotToBeGenerateCurrentBP");
    }
    
    // This test case is written to test generating subscription's invoice twice for the same BP  
    @Test
    public void testgenerateSubscriptionInvoiceTwice() {
        // Uses the same ten-day statement as testGetSubscriptionMonthlyInvoice, today−5 to the end
        // of today+4.
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);
        Date today = DateUtils.truncate(new Date());
        // service period start date is set to 5 days before
        Date fiveDaysBeforeToday = org.apache.commons.lang.time.DateUtils.addDays(today, -5);
        Date fourFromToday = org.apache.commons.lang.time.DateUtils.addDays(today, 4);
        fourFromToday = DateUtils.setMaxTime(fourFromToday);

        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(),
                fiveDaysBeforeToday, fourFromToday);
        
        // Only the difference from this baseline is asserted, not its value.
        int noOfSubscriptionInvoiceBefore = accountStatement.getSubscriptionInvoices().size();
        
        Invoice invoice = invoiceService.generateSubscriptionInvoice(subscription,
                accountStatement);
        
        int noOfSubscriptionInvoiceAfter = accountStatement.getSubscriptionInvoices().size();

        // Only one invoice must have been generated for the period
        Assert.assertNotNull(invoice);
        Assert.assertEquals(noOfSubscriptionInvoiceBefore + 1, noOfSubscriptionInvoiceAfter);
        
        //Generating invoice for the same period again
        invoice = invoiceService.generateSubscriptionInvoice(subscription,
                accountStatement);
        
        int noOfSubscriptionInvoiceAfterSecondTime = accountStatement.getSubscriptionInvoices().size();
         
        // A second call for the same subscription and statement returns null and adds no invoice.
        Assert.assertNull(invoice);
        // only one invoice must be there after invoice generation attempt
        Assert.assertEquals(noOfSubscriptionInvoiceAfterSecondTime, noOfSubscriptionInvoiceAfter);
        
        //Changing current date
        mockDateTimeServiceSetter.setCurrentDate(DateUtils.addOneDay(dateTimeService.getCurrentDate()));
        
        //Generating invoice for the same period
        invoice = invoiceService.generateSubscriptionInvoice(subscription,
                accountStatement);
        
        // The mocked clock is now one day ahead, and after() resets it. The statement is
        // unchanged, and the call is still expected to return null and add nothing.
        int noOfSubscriptionInvoiceAfterOneDayisPassed = accountStatement.getSubscriptionInvoices().size();
         
        Assert.assertNull(invoice);
        
        Assert.assertEquals(noOfSubscriptionInvoiceAfterOneDayisPassed, noOfSubscriptionInvoiceAfter);
    }

    @Test
    public void testSubscriptionInvoiceOfTenantOnNoChannelTakesNoChannelPrices() {
        // channel 1's planned revision, which prices bundle 2 at 20 and 10, starts today
        channelService.setRevisionDate(new Date(), channelDAO.find(1L));
        // tenant 1730 is on no channel: bundle 2 is priced from the reference catalog, 30 and 15
        Subscription subscription = subscriptionDAO.find("1735");
        subscription.setProductBundle(productBundleDAO.find("2"));
        // The invoice comes from the one-day statement helper. 45 is 30 + 15 from the reference
        // prices. Channel 1's prices would have given 20 + 10 = 30.
        Assert.assertEquals(45, invoiceOnStatementOfToday(subscription).getAmount().intValue());
    }

    @Test
    public void testSubscriptionCreatedByTheProductIsInvoiced() {
        // Creates a new subscription through the service for user 4 on bundle 105, then invoices
        // it at once on a one-day statement. The total is expected to be 50.
        Subscription subscription = subscriptionService.createSubscription(userDAO.find(4L),
                productBundleDAO.find("105"), "1111", null, false, true, null, null);
        Assert.assertEquals(50, invoiceOnStatementOfToday(subscription).getAmount().intValue());
    }

    /**
     * The subscription's invoice on a new statement whose period is today.
     */
    private Invoice invoiceOnStatementOfToday(Subscription subscription) {
        // Each call builds a new statement from today's midnight to its end, so repeated calls
        // never see each other's invoices.
        Date today = DateUtils.truncate(new Date());
        return invoiceService.generateSubscriptionInvoice(subscription,
                new AccountStatement(subscription.getTenant(), today, DateUtils.setMaxTime(today)));
    }

    /**
     * Same ten-day statement as testGetSubscriptionMonthlyInvoice, so the subscription invoice is
     * 350 and the renewal for the next period is 300.
     */
    @Test
    public void testStatementFinalChargesAreTheTotalOfItsInvoicesNotCancelled() {
        Subscription subscription = subscriptionService.locateSubscriptionById(23L);
        Date today = DateUtils.truncate(new Date());
        AccountStatement accountStatement = new AccountStatement(subscription.getTenant(), DateUtils.addDays(today,
                -5), DateUtils.setMaxTime(DateUtils.addDays(today, 4)));
        invoiceService.generateSubscriptionInvoice(subscription, accountStatement);
        // the subscription invoice of 350 and the renewal of 300 that starts after the period
        Assert.assertEquals(650, accountStatement.getFinalCharges().intValue());
        // Cancelling the renewal takes its 300 out of the final charges: 650 − 300 = 350.
        invoiceService.cancelRenewalInvoice(subscription, accountStatement);
        Assert.assertEquals(350, accountStatement.getFinalCharges().intValue());
    }
}
