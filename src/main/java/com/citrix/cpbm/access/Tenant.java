package com.citrix.cpbm.access;

import com.citrix.cpbm.access.proxy.Searchable;

public interface Tenant {

    @Searchable
    String getName();

    @Searchable
    String getAccountId();
}
