/*
 * Data access for workflow business transactions, listing a tenant's transactions filtered by
 * states and scope, one page at a time.
 */
package com.vmops.persistence;

import java.util.List;


import com.vmops.model.Tenant;
import com.citrix.cpbm.core.workflow.model.BusinessTransaction;

public interface BusinessTransactionDAO extends GenericDAO<BusinessTransaction, Long> {

    List<BusinessTransaction> findByTenant(Tenant tenant, BusinessTransaction.State[] states,
            BusinessTransaction.Scope scope, int page, int perPage);
}
