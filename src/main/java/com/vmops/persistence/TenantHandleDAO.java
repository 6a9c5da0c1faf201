package com.vmops.persistence;

import com.vmops.model.TenantHandle;

public interface TenantHandleDAO extends GenericDAO<TenantHandle, Long> {

    TenantHandle findByTenantId(String tenantId, String serviceInstanceUuid);

    /**
     * Finds by the plain handle; handles are stored encrypted.
     */
    TenantHandle findByHandle(String handle, String serviceInstanceUuid);
}
