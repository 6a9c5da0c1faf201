package com.vmops.internal.service;

import com.vmops.model.Tenant;
import com.vmops.model.User;

/**
 * Grants the privileges that come with a new tenant or user.
 */
public interface PrivilegeService {

    void newTenant(Tenant tenant);

    void newUser(User user);

    void newServiceProviderUser(User user);
}
