/*
 * Returns a tenant's provisional account statement, opening and saving a one-month one when none
 * exists, and fetches statements by uuid. Each call runs in its own transaction.
 */
package com.vmops.service.billing.impl;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.Tenant;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.service.DateTimeService;
import com.vmops.service.billing.BillingAdminService;

@Service
@Transactional
public class BillingAdminServiceImpl implements BillingAdminService {

    @Autowired
    private AccountStatementDAO accountStatementDAO;

    @Autowired
    private DateTimeService dateTimeService;

    @Override
    public AccountStatement getOrCreateProvisionalAccountStatement(Tenant tenant) {
        AccountStatement accountStatement = accountStatementDAO.findProvisionalAccountStatement(tenant);
        // A statement is created only when the lookup finds none; an existing one is returned
        // untouched.
        if (accountStatement == null) {
            // Truncating to the day drops the time, so a call at 15:20 on 10 March starts the
            // statement at midnight on 10 March.
            Date start = DateUtils.truncate(dateTimeService.getCurrentDate(), Calendar.DATE);
            // The end is getPreviousDayMaxTime applied to the start plus one month, i.e. to 10
            // April for a 10 March start.
            accountStatement = new AccountStatement(tenant, start,
                    com.vmops.utils.DateUtils.getPreviousDayMaxTime(DateUtils.addMonths(start, 1)));
            accountStatementDAO.save(accountStatement);
        }
        return accountStatement;
    }

    @Override
    public AccountStatement getAccountStatement(String uuid) {
        return accountStatementDAO.findByUuid(uuid);
    }
}
