/*
 * Data access for custom fields, looking one up by name within a tenant.
 */
package com.vmops.persistence;

import com.vmops.model.CustomField;
import com.vmops.model.Tenant;

public interface CustomFieldDAO extends GenericDAO<CustomField, Long> {

    CustomField findByName(String name, Tenant tenant);
}
