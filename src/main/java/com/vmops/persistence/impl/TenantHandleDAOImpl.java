/*
 * Finds the handle a tenant holds on a service instance, either by tenant id or by the handle
 * itself.
 */
package com.vmops.persistence.impl;

import com.vmops.utils.CryptoUtils;
import org.springframework.stereotype.Repository;

import com.vmops.model.TenantHandle;
import com.vmops.persistence.TenantHandleDAO;

@Repository
public class TenantHandleDAOImpl extends GenericHibernateDAO<TenantHandle, Long> implements TenantHandleDAO {

    @Override
    public TenantHandle findByTenantId(String tenantId, String serviceInstanceUuid) {
        // tenantId arrives as text and is parsed to match the Long tenant id, and the row with the
        // highest id wins.
        return first("from TenantHandle where tenant.id = ? and serviceInstanceUuid = ? order by id desc",
                Long.valueOf(tenantId), serviceInstanceUuid);
    }

    @Override
    public TenantHandle findByHandle(String handle, String serviceInstanceUuid) {
        // Only the encrypted form is stored, so the given handle is encrypted the same way before
        // comparing. A row matches only if encrypting equal input gives equal output.
        return first("from TenantHandle where encryptedHandle = ? and serviceInstanceUuid = ?",
                CryptoUtils.encrypt(handle, CryptoUtils.keyGenerationSeed), serviceInstanceUuid);
    }
}
