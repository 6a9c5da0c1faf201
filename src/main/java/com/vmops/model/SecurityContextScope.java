package com.vmops.model;

/**
 * The scopes a profile's privileges apply in.
 */
public class SecurityContextScope {

    public enum Scope {
        GLOBAL, GLOBAL_ADMIN, TENANT, TENANT_ADMIN
    }
}
