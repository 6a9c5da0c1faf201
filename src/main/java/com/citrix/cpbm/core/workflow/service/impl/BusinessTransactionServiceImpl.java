/*
 * Spring service that passes tenant transaction queries and saves straight to
 * BusinessTransactionDAO. Each call runs in a transaction from the class-level annotation.
 */
package com.citrix.cpbm.core.workflow.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.citrix.cpbm.core.workflow.service.BusinessTransactionService;
import com.vmops.model.Tenant;
import com.vmops.persistence.BusinessTransactionDAO;

@Service
@Transactional
public class BusinessTransactionServiceImpl implements BusinessTransactionService {

    @Autowired
    private BusinessTransactionDAO businessTransactionDAO;

    @Override
    public List<BusinessTransaction> getBusinessTransactions(Tenant tenant, BusinessTransaction.State[] states,
            BusinessTransaction.Scope scope, int page, int perPage) {
        // The arguments pass through unchanged; paging and how the state and scope filters apply
        // are decided by the DAO.
        return businessTransactionDAO.findByTenant(tenant, states, scope, page, perPage);
    }

    @Override
    public BusinessTransaction save(BusinessTransaction businessTransaction) {
        return businessTransactionDAO.save(businessTransaction);
    }
}
