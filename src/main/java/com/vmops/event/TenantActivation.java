package com.vmops.event;

/**
 * A tenant was activated; the text names the tenant.
 */
public class TenantActivation extends EventPayload {

    private static final long serialVersionUID = 1L;

    public TenantActivation(String text) {
        super(text);
    }
}
