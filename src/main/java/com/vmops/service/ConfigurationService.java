package com.vmops.service;

import com.vmops.model.Configuration;
import com.vmops.portal.config.Configuration.Names;

public interface ConfigurationService {

    Configuration locateConfigurationByName(String name);

    Configuration locateConfigurationByName(Names name);

    Configuration update(Configuration configuration);

    /**
     * The value of a setting, kept in a cache until it is updated or the cache is cleared.
     */
    String getValue(String name);

    /**
     * Forgets the cached settings: all of them, or those whose name starts with the prefix.
     */
    void clearConfigurationCache(boolean all, String prefix);
}
