package com.vmops.internal.service;

import java.util.Map;

import com.vmops.model.Tenant;
import com.vmops.model.User;

/**
 * Records that a service instance is enabled for a user or a tenant.
 */
public interface ConnectorRegisterService {

    void enableServicePost(User user, String serviceInstanceUuid);

    void enableServicePost(Tenant tenant, String serviceInstanceUuid, Map<String, String> accountConfig);
}
