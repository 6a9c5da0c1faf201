/*
 * Data access for configuration entries, adding lookup of one by name.
 */
package com.vmops.persistence;

import com.vmops.model.Configuration;

public interface ConfigurationDAO extends GenericDAO<Configuration, Long> {

    Configuration findByName(String name);
}
