/*
 * Builds invoices for subscriptions and adds them to a tenant's account statement.
 * generateSubscriptionInvoice bills a new subscription at most once per statement: one-time
 * charges for today, then the recurring charge. A one-month term is prorated over the rest of the
 * period, and the next period's renewal is added too. generateRenewalInvoices moves each
 * subscription due for renewal forward one term at a time. Both store the next renewal date in
 * SubscriptionBillingInfo, which later renewal runs read. Term ends follow either multiples of the
 * period length or calendar months, by the billing-period-type setting.
 */
package com.vmops.internal.service.impl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.InvoiceService;
import com.vmops.model.Invoice;
import com.vmops.model.InvoiceItem;
import com.vmops.model.RateCardCharge;
import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionBillingInfo;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.RateCardChargeDAO;
import com.vmops.persistence.SubscriptionBillingInfoDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.portal.config.Configuration.Names;
import com.vmops.service.DateTimeService;
import com.vmops.service.SequenceService;
import com.vmops.service.external.exception.NoSuchSequenceException;
import com.vmops.utils.BillingUtils.BillingPeriodType;
import com.vmops.utils.DateUtils;

@Service
@Transactional
public class InvoiceServiceImpl implements InvoiceService {

    @Autowired
    private Configuration config;

    @Autowired
    private DateTimeService dateTimeService;

    @Autowired
    private SequenceService sequenceService;

    @Autowired
    private SubscriptionBillingInfoDAO subscriptionBillingInfoDAO;

    @Autowired
    private RateCardChargeDAO rateCardChargeDAO;

    @Override
    public Invoice generateSubscriptionInvoice(Subscription subscription, AccountStatement accountStatement) {
        // A statement that already holds a subscription invoice for this subscription gets nothing
        // new, and null is returned.
        for (Invoice invoice : accountStatement.getSubscriptionInvoices()) {
            if (invoice.getSubscription().equals(subscription)) {
                return null;
            }
        }
        BillingPeriodType billingPeriodType = getBillingPeriodType();
        Date now = dateTimeService.getCurrentDate();
        Date today = DateUtils.truncate(now);
        Date periodEnd = accountStatement.getBillingPeriodEndDate();
        // Days are counted inclusively, so a period from the 1st to the 30th gives 30.
        int periodDays = DateUtils.getDaysBetweenDatesInclusive(accountStatement.getBillingPeriodStartDate(),
                periodEnd);
        List<RateCardCharge> charges = getCharges(subscription);
        RateCardCharge recurringCharge = getRecurringCharge(charges);
        // Without a recurring charge, months is 0: only one-time charges are billed, service ends
        // at the period end, and the renewal date is cleared.
        int months = recurringCharge == null ? 0 : recurringCharge.getFrequency().getMonths();

        Date serviceEndDate = periodEnd;
        Date nextRenewalDate = null;
        if (months == 1) {
            // Monthly terms run to the period end. The next renewal falls one period length after
            // it, or at the end of next month under calendar billing.
            nextRenewalDate = billingPeriodType == BillingPeriodType.PERIOD_LENGTH ? DateUtils.setMaxTime(DateUtils
                    .addDays(periodEnd, periodDays)) : getEndOfMonth(now, 1);
        } else if (months > 1) {
            // Longer terms are billed whole from today. With 3 months and a 30-day period, the
            // service ends 89 days after today at end of day, and that is also the next renewal.
            serviceEndDate = billingPeriodType == BillingPeriodType.PERIOD_LENGTH ? DateUtils.setMaxTime(DateUtils
                    .addDays(today, months * periodDays - 1)) : DateUtils.setMaxTime(DateUtils.addDays(
                    org.apache.commons.lang.time.DateUtils.addMonths(now, months), -1));
            nextRenewalDate = serviceEndDate;
        }

        Invoice invoice = newInvoice(subscription, Invoice.Type.Subscription, today, serviceEndDate);
        for (RateCardCharge charge : charges) {
            if (charge.getFrequency() == null) {
                addInvoiceItem(invoice, charge, charge.getPrice(), today, today);
            }
        }
        if (months == 1) {
            // the first month is billed for the days left in the statement period
            BigDecimal days = new BigDecimal(DateUtils.getDaysBetweenDatesInclusive(today, periodEnd));
            // Price 30 with 10 of 30 days left gives 30 × 10 / 30 = 10.0000, rounded half-up to
            // four places.
            addInvoiceItem(invoice, recurringCharge, recurringCharge.getPrice().multiply(days)
                    .divide(new BigDecimal(periodDays), 4, RoundingMode.HALF_UP), today, serviceEndDate);
        } else if (months > 1) {
            addInvoiceItem(invoice, recurringCharge, recurringCharge.getPrice(), today, serviceEndDate);
        }
        accountStatement.addInvoice(invoice);
        if (months == 1) {
            // The following period's renewal, starting the day after the period end, is added to
            // this same statement.
            accountStatement.addInvoice(newRenewalInvoice(subscription, recurringCharge,
                    DateUtils.addOneDay(periodEnd), nextRenewalDate));
        }
        // A billing info record must already exist for the subscription; its renewal date stays
        // null unless there is a recurring charge.
        subscriptionBillingInfoDAO.findBySubscription(subscription).setNextRenewalDate(nextRenewalDate);
        return invoice;
    }

    @Override
    public void generateRenewalInvoices(AccountStatement accountStatement) {
        Date periodStart = accountStatement.getBillingPeriodStartDate();
        Date periodEnd = accountStatement.getBillingPeriodEndDate();
        int periodDays = DateUtils.getDaysBetweenDatesInclusive(periodStart, periodEnd);
        for (SubscriptionBillingInfo subscriptionBillingInfo : subscriptionBillingInfoDAO.findDueForRenewal(
                accountStatement.getTenant(), periodEnd, 1, 0)) {
            Subscription subscription = subscriptionBillingInfo.getSubscription();
            RateCardCharge recurringCharge = getRecurringCharge(getCharges(subscription));
            if (recurringCharge == null) {
                // A subscription that has lost its recurring charge stops renewing: its date is
                // cleared and nothing is billed.
                subscriptionBillingInfo.setNextRenewalDate(null);
                continue;
            }
            int months = recurringCharge.getFrequency().getMonths();
            Date renewalDate = subscriptionBillingInfo.getNextRenewalDate();
            // Each pass bills the term starting the day after renewalDate, then moves renewalDate
            // to that term's end, so one run catches up several missed terms. A date at the period
            // end with one-month calendar terms gives one invoice and moves to the end of the next
            // month.
            while (!renewalDate.after(periodEnd)) {
                Date serviceEndDate = getBillingPeriodType() == BillingPeriodType.PERIOD_LENGTH ? DateUtils
                        .setMaxTime(DateUtils.addDays(renewalDate, months * periodDays)) : getEndOfMonth(
                        renewalDate, months);
                Invoice invoice = newRenewalInvoice(subscription, recurringCharge, DateUtils.addOneDay(renewalDate),
                        serviceEndDate);
                // renewals missed in earlier periods belong to those periods' statements
                if (!renewalDate.before(periodStart)) {
                    accountStatement.addInvoice(invoice);
                }
                renewalDate = serviceEndDate;
            }
            subscriptionBillingInfo.setNextRenewalDate(renewalDate);
        }
    }

    @Override
    public void cancelRenewalInvoice(Subscription subscription, AccountStatement accountStatement) {
        Date now = dateTimeService.getCurrentDate();
        for (Invoice invoice : accountStatement.getRenewalInvoices()) {
            // Only renewals of this subscription whose service has not yet started are cancelled,
            // with now as the cancellation time.
            if (invoice.getSubscription().equals(subscription) && invoice.getServiceStartDate().after(now)) {
                accountStatement.cancelInvoice(invoice, now);
            }
        }
    }

    private BillingPeriodType getBillingPeriodType() {
        int billingPeriodType = config.getIntValue(Names.com_citrix_cpbm_portal_billing_billingPeriod_type);
        // The setting is 1-based, so 1 picks the first constant; 0, or a value above the number of
        // constants, throws ArrayIndexOutOfBoundsException.
        return BillingPeriodType.values()[billingPeriodType - 1];
    }

    private List<RateCardCharge> getCharges(Subscription subscription) {
        return rateCardChargeDAO.findCharges(subscription.getProductBundle(), subscription.getTenant()
                .getSourceChannel(), subscription.getTenant().getCurrency(), dateTimeService.getCurrentDate());
    }

    private RateCardCharge getRecurringCharge(List<RateCardCharge> charges) {
        for (RateCardCharge charge : charges) {
            // The first charge with a frequency counts as the recurring one and any later ones are
            // ignored; callers treat charges without a frequency as one-time.
            if (charge.getFrequency() != null) {
                return charge;
            }
        }
        return null;
    }

    /**
     * The end of the last day of the month some months after the date's.
     */
    private Date getEndOfMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        // Uses the JVM default zone; after moving the months ahead, the day is set to that month's
        // last day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DateUtils.setMaxTime(calendar.getTime());
    }

    private Invoice newInvoice(Subscription subscription, Invoice.Type type, Date serviceStartDate,
            Date serviceEndDate) {
        String sequence = config.getValue(Names.com_citrix_cpbm_portal_billing_invoiceHandle_sequence);
        try {
            // The invoice number is the next value of the sequence named in configuration; a
            // missing sequence becomes IllegalStateException.
            return new Invoice(subscription, type, sequenceService.next(sequence), serviceStartDate, serviceEndDate);
        } catch (NoSuchSequenceException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A renewal for a whole term from the day of the start date.
     */
    private Invoice newRenewalInvoice(Subscription subscription, RateCardCharge recurringCharge, Date startDate,
            Date endDate) {
        Invoice invoice = newInvoice(subscription, Invoice.Type.Renewal, DateUtils.truncate(startDate), endDate);
        addInvoiceItem(invoice, recurringCharge, recurringCharge.getPrice(), invoice.getServiceStartDate(), endDate);
        return invoice;
    }

    private void addInvoiceItem(Invoice invoice, RateCardCharge charge, BigDecimal amount, Date serviceStartDate,
            Date serviceEndDate) {
        // Quantity is one and the unit price stays the full charge price, while the amount,
        // possibly prorated, is scaled to four places half-up.
        invoice.addInvoiceItem(new InvoiceItem(invoice, null, BigDecimal.ONE, InvoiceItem.ChargeType.CHARGE,
                charge.getPrice(), serviceStartDate, serviceEndDate, BigDecimal.ZERO, amount.setScale(4,
                        RoundingMode.HALF_UP), BigDecimal.ZERO, charge));
    }
}
