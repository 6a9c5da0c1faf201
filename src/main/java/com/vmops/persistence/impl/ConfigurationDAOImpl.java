/*
 * Finds a configuration entry by its name with one parameterized HQL query through the inherited
 * first helper.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Configuration;
import com.vmops.persistence.ConfigurationDAO;

@Repository
public class ConfigurationDAOImpl extends GenericHibernateDAO<Configuration, Long> implements ConfigurationDAO {

    @Override
    public Configuration findByName(String name) {
        return first("from Configuration where name = ?", name);
    }
}
