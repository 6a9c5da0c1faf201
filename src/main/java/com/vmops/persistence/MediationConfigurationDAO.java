package com.vmops.persistence;

import java.util.List;

import com.vmops.model.MediationConfiguration;
import com.vmops.model.Tenant;

public interface MediationConfigurationDAO extends GenericDAO<MediationConfiguration, Long> {

    /**
     * All rows, by id.
     */
    List<MediationConfiguration> findAllConfigurations();

    /**
     * The tenant's own row of the property, or with a null tenant the global one.
     */
    MediationConfiguration findByName(Tenant tenant, String propertyName);
}
