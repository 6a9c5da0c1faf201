/*
 * Declares lookup of a tenant's custom field by name, and an update-or-create of one with a value.
 */
package com.vmops.internal.service;

import com.vmops.model.CustomField;
import com.vmops.model.Tenant;

public interface CustomFieldService {

    CustomField updateOrCreateCustomField(String name, String value, Tenant tenant);

    CustomField findCustomFieldByName(String name, Tenant tenant);
}
