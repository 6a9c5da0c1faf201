/*
 * Reads mediation configuration rows, either all of them or one property for a tenant, with both
 * queries ordered by id.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.MediationConfiguration;
import com.vmops.model.Tenant;
import com.vmops.persistence.MediationConfigurationDAO;

@Repository
public class MediationConfigurationDAOImpl extends GenericHibernateDAO<MediationConfiguration, Long> implements
        MediationConfigurationDAO {

    @Override
    public List<MediationConfiguration> findAllConfigurations() {
        return list("from MediationConfiguration order by id");
    }

    @Override
    public MediationConfiguration findByName(Tenant tenant, String propertyName) {
        // A null tenant selects the rows that have no tenant, which an = ? comparison could never
        // match. When several rows match, first returns the one with the lowest id.
        if (tenant == null) {
            return first("from MediationConfiguration where tenant is null and propertyName = ? order by id",
                    propertyName);
        }
        return first("from MediationConfiguration where tenant = ? and propertyName = ? order by id", tenant,
                propertyName);
    }
}
