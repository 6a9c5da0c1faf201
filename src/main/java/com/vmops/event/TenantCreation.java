package com.vmops.event;

/**
 * A tenant account was created.
 */
public class TenantCreation extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String accountId;

    public TenantCreation(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
