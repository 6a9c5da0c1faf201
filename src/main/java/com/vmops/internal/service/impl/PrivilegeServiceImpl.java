package com.vmops.internal.service.impl;

import org.springframework.stereotype.Service;

import com.vmops.internal.service.PrivilegeService;
import com.vmops.model.Tenant;
import com.vmops.model.User;

/**
 * Privileges follow from a user's profile and tenant, so nothing is stored per new object.
 */
@Service
public class PrivilegeServiceImpl implements PrivilegeService {

    @Override
    public void newTenant(Tenant tenant) {
    }

    @Override
    public void newUser(User user) {
    }

    @Override
    public void newServiceProviderUser(User user) {
    }
}
