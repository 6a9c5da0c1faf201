/*
 * Builds spending-chart data and usage reports from a tenant's account statements, and sends
 * reports by email. getChartData takes the tenant's provisional statement from the billing service
 * and puts two maps under fixed keys: this period's total against the previous one, and totals per
 * invoice type. Usage details group one statement's invoices by the user who owns each
 * subscription. Sending a report saves a report.sent event for the sender and then publishes a
 * SendReport event for delivery. Scheduled custom reports are paged straight from the DAO, with a
 * null frequency meaning all of them.
 */
package com.vmops.service.impl;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.event.PortalEvent;
import com.vmops.event.SendReport;
import com.vmops.model.Event;
import com.vmops.model.Invoice;
import com.vmops.model.ScheduledCustomReports;
import com.vmops.model.User;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.EventDAO;
import com.vmops.persistence.ScheduledCustomReportsDAO;
import com.vmops.persistence.TenantDAO;
import com.vmops.persistence.UserDAO;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.service.ReportService;
import com.vmops.service.billing.BillingAdminService;
import com.vmops.usage.model.UsageObject;

@Service
@Transactional
public class ReportServiceImpl implements ReportService {

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private TenantDAO tenantDAO;

    @Autowired
    private EventDAO eventDAO;

    @Autowired
    private AccountStatementDAO accountStatementDAO;

    @Autowired
    private ScheduledCustomReportsDAO scheduledCustomReportsDAO;

    @Autowired
    private BillingAdminService billingAdminService;

    @Autowired
    private ApplicationEventPublisher eventPublisher;

    @Override
    public HashMap<String, Object> getChartData(User user, String scope, Locale locale) {
        HashMap<String, Object> chartData = new HashMap<String, Object>();
        // The billing service is asked for the provisional statement here and once more inside
        // getSpendVsTypeData, so one chart request makes two such calls.
        chartData.put("spendvsbudget", getSpendVsBudgetData(user, scope, locale,
                billingAdminService.getOrCreateProvisionalAccountStatement(user.getTenant())));
        chartData.put("spendvstype", getSpendVsTypeData(user, scope, locale));
        return chartData;
    }

    @Override
    public void sendReportEmail(User user, String image, String title) {
        // The image goes in as the mail text, with the user's own address as the only recipient
        // and no attachment.
        sendReportAsEmail(user.getUsername(), new String[] { user.getEmail() }, title, image, null);
    }

    @Override
    public void sendReportAsEmail(String username, String[] to, String subject, String text, File attachment) {
        User user = userDAO.getUserByParam("username", username, false);
        // The event record is saved before the mail event is published, and both happen inside the
        // same transaction.
        eventDAO.save(new Event("report.sent", user.getTenant(), user));
        eventPublisher.publishEvent(new PortalEvent(this, user, new SendReport(to, subject, text, attachment)));
    }

    @Override
    public HashMap<User, List<UsageObject>> getUsageDetailsByOwnership(boolean ownedOnly, String tenantId,
            String userId, Date date) {
        HashMap<User, List<UsageObject>> usageDetails = new HashMap<User, List<UsageObject>>();
        // When that tenant has no statement for the date, the result is an empty map, not null.
        AccountStatement accountStatement = accountStatementDAO.findAccountStatement(tenantDAO.find(tenantId), date);
        if (accountStatement == null) {
            return usageDetails;
        }
        User user = userDAO.find(userId);
        for (Invoice invoice : accountStatement.getInvoices()) {
            User owner = invoice.getSubscription().getUser();
            // Removed invoices are skipped, and with ownedOnly so are invoices whose subscription
            // owner differs from the user, compared null-safely. Example: ownedOnly false, with
            // two live invoices owned by A and one owned by B, gives A two entries and B one, each
            // holding a bundle name and an amount.
            if (invoice.getRemoved() != null || ownedOnly && !ObjectUtils.equals(owner, user)) {
                continue;
            }
            if (!usageDetails.containsKey(owner)) {
                usageDetails.put(owner, new ArrayList<UsageObject>());
            }
            usageDetails.get(owner).add(
                    new UsageObject(invoice.getSubscription().getProductBundle().getName(), invoice.getAmount()));
        }
        return usageDetails;
    }

    @Override
    public HashMap<String, Object> getSpendVsBudgetData(User user, String scope, Locale locale,
            AccountStatement accountStatement) {
        AccountStatement previous = accountStatementDAO.findPreviousAccountStatement(accountStatement);
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Totals become floats for the chart, and prevTotal is 0 when there is no previous
        // statement.
        data.put("currTotal", accountStatement.getFinalCharges().floatValue());
        data.put("prevTotal", previous == null ? 0f : previous.getFinalCharges().floatValue());
        return data;
    }

    @Override
    public HashMap<String, Object> getSpendVsTypeData(User user, String scope, Locale locale) {
        AccountStatement accountStatement = billingAdminService.getOrCreateProvisionalAccountStatement(user
                .getTenant());
        HashMap<String, Object> data = new HashMap<String, Object>();
        float max = 0f;
        // For every invoice type, sums the amounts of the live invoices of that type. With scope
        // "user" only invoices on the user's own subscriptions count; any other scope counts the
        // whole tenant. Each key is the enum name, so a type with no invoices still appears with
        // 0. Example: invoices of 10 and 5 of one type and 3 of another give 15 and 3, with max
        // 15.
        for (Invoice.Type type : Invoice.Type.values()) {
            BigDecimal spend = BigDecimal.ZERO;
            for (Invoice invoice : accountStatement.getInvoices()) {
                if (invoice.getType() == type && invoice.getRemoved() == null
                        && (!"user".equals(scope) || user.equals(invoice.getSubscription().getUser()))) {
                    spend = spend.add(invoice.getAmount());
                }
            }
            data.put(type.name(), spend.floatValue());
            max = Math.max(max, spend.floatValue());
        }
        // min is always 0 and max is the largest type total, or 0 when every total is zero, which
        // gives the chart its range.
        data.put("min", 0);
        data.put("max", max);
        return data;
    }

    @Override
    public List<ScheduledCustomReports> getScheduledCustomReports(String frequency, int page, int pageSize) {
        return scheduledCustomReportsDAO.findByFrequency(frequency, page, pageSize);
    }

    @Override
    public List<ScheduledCustomReports> getAllScheduledCustomReports(int page, int pageSize) {
        // The DAO receives a null frequency so that reports of every frequency come back.
        return scheduledCustomReportsDAO.findByFrequency(null, page, pageSize);
    }
}
