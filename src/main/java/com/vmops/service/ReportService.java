package com.vmops.service;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.vmops.model.ScheduledCustomReports;
import com.vmops.model.User;
import com.vmops.model.billing.AccountStatement;
import com.vmops.usage.model.UsageObject;

/**
 * The data of the spend charts and the reports mailed to users.
 */
public interface ReportService {

    /**
     * The charts of the user's dashboard by name: "spendvsbudget" and "spendvstype".
     */
    HashMap<String, Object> getChartData(User user, String scope, Locale locale);

    /**
     * Mails a chart image to the user.
     */
    void sendReportEmail(User user, String image, String title);

    /**
     * Mails a report on behalf of the user; the attachment is optional.
     */
    void sendReportAsEmail(String username, String[] to, String subject, String text, File attachment);

    /**
     * The charges of the tenant's statement for the date, by the user owning each subscription; with
     * ownedOnly, just the given user's.
     */
    HashMap<User, List<UsageObject>> getUsageDetailsByOwnership(boolean ownedOnly, String tenantId, String userId,
            Date date);

    /**
     * The totals of the statement ("currTotal") and of the one before ("prevTotal").
     */
    HashMap<String, Object> getSpendVsBudgetData(User user, String scope, Locale locale,
            AccountStatement accountStatement);

    /**
     * The charges of the running statement by invoice type, with the range of the chart ("min", "max").
     */
    HashMap<String, Object> getSpendVsTypeData(User user, String scope, Locale locale);

    /**
     * The reports sent at the frequency; pages are numbered from 1.
     */
    List<ScheduledCustomReports> getScheduledCustomReports(String frequency, int page, int pageSize);

    List<ScheduledCustomReports> getAllScheduledCustomReports(int page, int pageSize);
}
