package com.vmops.model;

/**
 * A change of a tenant's state.
 */
public class TenantChange {

    public enum StateChangeCause {
        PAYMENT_FAILURE
    }
}
