package com.vmops.persistence.billing;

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
}
