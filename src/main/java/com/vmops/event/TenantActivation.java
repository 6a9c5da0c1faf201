/*
 * Event payload holding the account id of an activated tenant; two payloads are equal when their
 * account ids are.
 */
package com.vmops.event;

import org.apache.commons.lang.ObjectUtils;

/**
 * A tenant was activated.
 */
public class TenantActivation extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String accountId;

    public TenantActivation(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public boolean equals(Object other) {
        // ObjectUtils treats two null account ids as equal here, and hashCode gives 0 for null,
        // matching equals.
        return other instanceof TenantActivation && ObjectUtils.equals(accountId, ((TenantActivation) other).accountId);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(accountId);
    }
}
