/*
 * Finds a tenant's custom field by name. Ordering by id fixes the row order if one tenant holds
 * two fields with the same name.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.CustomField;
import com.vmops.model.Tenant;
import com.vmops.persistence.CustomFieldDAO;

@Repository
public class CustomFieldDAOImpl extends GenericHibernateDAO<CustomField, Long> implements CustomFieldDAO {

    @Override
    public CustomField findByName(String name, Tenant tenant) {
        return first("from CustomField where name = ? and tenant = ? order by id", name, tenant);
    }
}
