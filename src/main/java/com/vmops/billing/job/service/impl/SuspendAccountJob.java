/*
 * For one tenant found by uuid, process returns early unless the tenant is ACTIVE or LOCKED, its
 * payment alert counter exceeds the configured maximum, and the first statement with due invoices
 * is unpaid. It then counts whole days since that statement's billing period end and compares them
 * with a lock threshold and a higher suspension threshold. changeState saves the new state and
 * publishes a PortalEvent whose payload names the account and the payment-failure cause.
 */
package com.vmops.billing.job.service.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.event.EventPayload;
import com.vmops.event.PortalEvent;
import com.vmops.event.TenantLock;
import com.vmops.event.TenantSuspension;
import com.vmops.model.AccountType;
import com.vmops.model.Tenant;
import com.vmops.model.TenantChange.StateChangeCause;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.portal.config.Configuration.Names;
import com.vmops.service.DateTimeService;
import com.vmops.service.TenantService;

/**
 * Restricts an account whose payments keep failing: once its payment alerts pass the allowed
 * attempts, the account is locked when its latest posted statement is overdue, and suspended when
 * it is overdue past the suspension threshold as well. One run moves the account at most once.
 */
@Component("accountSuspensionImpl")
@Transactional
public class SuspendAccountJob {

    @Autowired
    private TenantService tenantService;

    @Autowired
    private AccountStatementDAO accountStatementDAO;

    @Autowired
    private Configuration config;

    @Autowired
    private DateTimeService dateTimeService;

    @Autowired
    private ApplicationEventPublisher eventPublisher;

    /** Whether the owner is mailed about the change; no mail is sent yet in either case. */
    private boolean sendmail = true;

    public void setSendmail(boolean sendmail) {
        this.sendmail = sendmail;
    }

    /**
     * Tenants in any other state are left alone; a LOCKED tenant can still move on to SUSPENDED.
     */
    public void process(String tenantParam) {
        Tenant tenant = tenantService.getTenantByParam("uuid", tenantParam, false);
        if (tenant.getState() != Tenant.State.ACTIVE && tenant.getState() != Tenant.State.LOCKED) {
            return;
        }
        // Reaching the maximum is not enough: with a maximum of 3, a counter of 3 returns and 4
        // goes on; a non-integer setting makes Integer.valueOf throw NumberFormatException.
        if (tenant.getPaymentAlertsCounter() <= Integer.valueOf(config
                .getValue(Names.com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts))) {
            return;
        }
        List<AccountStatement> statements = accountStatementDAO.findAllAccountStatementHavingDueInvoices(tenant,
                AccountStatement.State.POSTED.toString());
        // Only the first statement the DAO returns is judged; with no statements, or with its due
        // invoices paid, nothing changes.
        if (statements.isEmpty() || statements.get(0).isDueInvoicesPaid()) {
            return;
        }
        // Both dates are cut to midnight so the difference counts calendar days: due on the 1st
        // and today the 11th gives 10.
        Date today = DateUtils.truncate(dateTimeService.getCurrentDate(), Calendar.DATE);
        Date due = DateUtils.truncate(statements.get(0).getBillingPeriodEndDate(), Calendar.DATE);
        // A due date after today gives a negative count, which meets neither threshold while both
        // are zero or more.
        long daysOverdue = (today.getTime() - due.getTime()) / DateUtils.MILLIS_PER_DAY;

        AccountType accountType = tenant.getAccountType();
        // The grace period applies only to account types that require auto-pay; otherwise locking
        // can start on the due day itself.
        int lockAfter = accountType.isAutoPayRequired() && accountType.getAccountRestrictionGracePeriod() != null
                ? accountType.getAccountRestrictionGracePeriod() : 0;
        // The suspension threshold is added on top of the lock threshold: a grace of 5 and a
        // threshold of 10 lock from day 5 and suspend from day 15.
        int suspendAfter = lockAfter + Integer.valueOf(config
                .getValue(Names.com_citrix_cpbm_accountManagement_thresholds_paymentFailure_suspensionThreshold));
        // Suspension is tested first, so a tenant overdue far enough goes straight to SUSPENDED
        // even from ACTIVE, and a LOCKED tenant is not locked again.
        if (daysOverdue >= suspendAfter) {
            changeState(tenant, Tenant.State.SUSPENDED,
                    new TenantSuspension(tenant.getAccountId(), StateChangeCause.PAYMENT_FAILURE));
        } else if (daysOverdue >= lockAfter && tenant.getState() == Tenant.State.ACTIVE) {
            changeState(tenant, Tenant.State.LOCKED,
                    new TenantLock(tenant.getAccountId(), StateChangeCause.PAYMENT_FAILURE));
        }
    }

    /**
     * The state is set and saved before publishing, so listeners see the tenant already changed;
     * the event's source is the tenant and its user the owner.
     */
    private void changeState(Tenant tenant, Tenant.State state, EventPayload payload) {
        tenant.setState(state);
        tenantService.save(tenant);
        eventPublisher.publishEvent(new PortalEvent(tenant, tenant.getOwner(), payload));
    }
}
