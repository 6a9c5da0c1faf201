package com.citrix.cpbm.core.workflow.service;

import java.util.List;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.vmops.model.Tenant;

public interface BusinessTransactionService {

    /**
     * The tenant's transactions in one of the states and the scope, a page of them when perPage is
     * positive.
     */
    List<BusinessTransaction> getBusinessTransactions(Tenant tenant, BusinessTransaction.State[] states,
            BusinessTransaction.Scope scope, int page, int perPage);

    BusinessTransaction save(BusinessTransaction businessTransaction);
}
