/*
 * Tenant state change payload published when an account is suspended, with its account id and
 * cause.
 */
package com.vmops.event;

import com.vmops.model.TenantChange.StateChangeCause;

public class TenantSuspension extends TenantStateChange {

    private static final long serialVersionUID = 1L;

    public TenantSuspension(String accountId, StateChangeCause stateChangeCause) {
        super(accountId, stateChangeCause);
    }
}
