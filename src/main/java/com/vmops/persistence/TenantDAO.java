/*
 * Finds a single tenant by account id, tenant id, uuid, or a named property and its value.
 */
package com.vmops.persistence;

import com.vmops.model.Tenant;

public interface TenantDAO extends GenericDAO<Tenant, Long> {

    Tenant findByAccountId(String accountId);

    Tenant findByTenantId(String tenantId);

    Tenant findByUuid(String uuid);

    Tenant findByParam(String param, Object value);
}
