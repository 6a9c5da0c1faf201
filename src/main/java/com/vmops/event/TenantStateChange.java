/*
 * Base payload for tenant state changes, keeping the account id and the cause, both fixed at
 * construction; subclasses such as locks and suspensions only name the kind of change.
 */
package com.vmops.event;

import com.vmops.model.TenantChange.StateChangeCause;

/**
 * A tenant's account moved to another state, and why.
 */
public abstract class TenantStateChange extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String accountId;

    private final StateChangeCause stateChangeCause;

    protected TenantStateChange(String accountId, StateChangeCause stateChangeCause) {
        this.accountId = accountId;
        this.stateChangeCause = stateChangeCause;
    }

    public String getAccountId() {
        return accountId;
    }

    public StateChangeCause getStateChangeCause() {
        return stateChangeCause;
    }

    @Override
    public String toString() {
        // Uses the concrete subclass name, for example TenantLock[accountId=x,
        // cause=PAYMENT_FAILURE].
        return getClass().getSimpleName() + "[accountId=" + accountId + ", cause=" + stateChangeCause + "]";
    }
}
