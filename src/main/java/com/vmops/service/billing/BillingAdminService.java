package com.vmops.service.billing;

import com.vmops.model.Tenant;
import com.vmops.model.billing.AccountStatement;

public interface BillingAdminService {

    /**
     * The tenant's statement of the running period; a new one, with no charges, if it has none.
     */
    AccountStatement getOrCreateProvisionalAccountStatement(Tenant tenant);

    /**
     * The statement with this uuid.
     */
    AccountStatement getAccountStatement(String uuid);
}
