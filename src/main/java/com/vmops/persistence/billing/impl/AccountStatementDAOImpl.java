/*
 * Answers account statement lookups with parameterized HQL queries run through the inherited list
 * and first helpers. Every query except the uuid lookup is bound to one tenant.
 */
package com.vmops.persistence.billing.impl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Tenant;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.persistence.impl.GenericHibernateDAO;

@Repository
public class AccountStatementDAOImpl extends GenericHibernateDAO<AccountStatement, Long> implements
        AccountStatementDAO {

    @Override
    public List<AccountStatement> findAllAccountStatementHavingDueInvoices(Tenant tenant, String state) {
        // The state name is turned into the enum before binding, so a name that matches no
        // constant makes valueOf throw IllegalArgumentException, and a null name gives a
        // NullPointerException.
        return list("from AccountStatement where tenant = ? and state = ? order by billingPeriodEndDate desc", tenant,
                AccountStatement.State.valueOf(state));
    }

    @Override
    public AccountStatement findProvisionalAccountStatement(Tenant tenant) {
        return first("from AccountStatement where tenant = ? and state = ?", tenant,
                AccountStatement.State.PROVISIONAL);
    }

    @Override
    public AccountStatement findByUuid(String uuid) {
        return first("from AccountStatement where uuid = ?", uuid);
    }

    @Override
    public AccountStatement findPreviousAccountStatement(AccountStatement accountStatement) {
        // Takes statements that end strictly before this one starts, latest end first, so the
        // nearest earlier period leads. A period ending on the 31st precedes one that starts on
        // the 1st.
        return first("from AccountStatement where tenant = ? and billingPeriodEndDate < ?"
                + " order by billingPeriodEndDate desc", accountStatement.getTenant(),
                accountStatement.getBillingPeriodStartDate());
    }

    @Override
    public AccountStatement findAccountStatement(Tenant tenant, Date date) {
        // Both bounds are inclusive, so a date equal to the period's start or end date still
        // matches that statement.
        return first("from AccountStatement where tenant = ? and billingPeriodStartDate <= ?"
                + " and billingPeriodEndDate >= ?", tenant, date, date);
    }
}
