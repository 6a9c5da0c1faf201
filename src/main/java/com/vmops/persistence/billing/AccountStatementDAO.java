package com.vmops.persistence.billing;

import java.util.Date;
import java.util.List;

import com.vmops.model.Tenant;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.GenericDAO;

public interface AccountStatementDAO extends GenericDAO<AccountStatement, Long> {

    /**
     * The tenant's statements in the given state, newest billing period first.
     */
    List<AccountStatement> findAllAccountStatementHavingDueInvoices(Tenant tenant, String state);

    AccountStatement findProvisionalAccountStatement(Tenant tenant);

    AccountStatement findByUuid(String uuid);

    /**
     * The tenant's statement of the period before the statement's, if any.
     */
    AccountStatement findPreviousAccountStatement(AccountStatement accountStatement);

    /**
     * The tenant's statement whose billing period holds the date.
     */
    AccountStatement findAccountStatement(Tenant tenant, Date date);
}
