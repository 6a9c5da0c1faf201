/*
 * Keeps named values per tenant: updateOrCreateCustomField looks the name up for the tenant,
 * builds a new field only when none is found, then sets the value and saves, so an existing field
 * is overwritten rather than duplicated.
 */
package com.vmops.internal.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.CustomFieldService;
import com.vmops.model.CustomField;
import com.vmops.model.Tenant;
import com.vmops.persistence.CustomFieldDAO;

@Service
@Transactional
public class CustomFieldServiceImpl implements CustomFieldService {

    @Autowired
    private CustomFieldDAO customFieldDAO;

    @Override
    public CustomField updateOrCreateCustomField(String name, String value, Tenant tenant) {
        CustomField field = findCustomFieldByName(name, tenant);
        if (field == null) {
            field = new CustomField(name, tenant);
        }
        field.setValue(value);
        return customFieldDAO.save(field);
    }

    @Override
    public CustomField findCustomFieldByName(String name, Tenant tenant) {
        // The tenant narrows the lookup, so equal names under different tenants stay apart.
        return customFieldDAO.findByName(name, tenant);
    }
}
