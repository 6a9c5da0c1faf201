package com.citrix.cpbm.access;

import com.citrix.cpbm.access.proxy.Searchable;

/**
 * A tenant as the portal's forms and custom fields reach it; its calls go to the tenant behind it.
 */
public interface Tenant {

    @Searchable
    String getName();

    @Searchable
    String getAccountId();

    /**
     * The tenant behind this one.
     */
    com.vmops.model.Tenant getObject();
}
