/*
 * Tenant state change payload published when an account is locked, with its account id and cause.
 */
package com.vmops.event;

import com.vmops.model.TenantChange.StateChangeCause;

public class TenantLock extends TenantStateChange {

    private static final long serialVersionUID = 1L;

    public TenantLock(String accountId, StateChangeCause stateChangeCause) {
        super(accountId, stateChangeCause);
    }
}
