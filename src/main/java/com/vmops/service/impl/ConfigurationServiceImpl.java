/*
 * Reads and updates settings stored in the database and keeps values already read in a concurrent
 * in-memory map keyed by name. getValue fills the map on a miss. update evicts the entry before
 * saving, so the next read reloads it. clearConfigurationCache drops either every entry or those
 * whose names start with a prefix.
 */
package com.vmops.service.impl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.Configuration;
import com.vmops.persistence.ConfigurationDAO;
import com.vmops.portal.config.Configuration.Names;
import com.vmops.service.ConfigurationService;

@Service
@Transactional
public class ConfigurationServiceImpl implements ConfigurationService {

    @Autowired
    private ConfigurationDAO configurationDAO;

    /** Setting values by name, so that repeated reads do not go to the database. */
    private final Map<String, String> cache = new ConcurrentHashMap<String, String>();

    @Override
    public Configuration locateConfigurationByName(String name) {
        return configurationDAO.findByName(name);
    }

    @Override
    public Configuration locateConfigurationByName(Names name) {
        return locateConfigurationByName(name.getName());
    }

    @Override
    public Configuration update(Configuration configuration) {
        cache.remove(configuration.getName());
        return configurationDAO.save(configuration);
    }

    @Override
    public String getValue(String name) {
        // A ConcurrentHashMap cannot hold null, so a missing or null-valued setting is never
        // cached and each read of it queries again.
        String value = cache.get(name);
        if (value == null) {
            Configuration configuration = locateConfigurationByName(name);
            if (configuration == null || configuration.getValue() == null) {
                return null;
            }
            value = configuration.getValue();
            cache.put(name, value);
        }
        return value;
    }

    @Override
    public void clearConfigurationCache(boolean all, String prefix) {
        if (all) {
            cache.clear();
            return;
        }
        // Removal goes through the iterator so the map is changed while it is walked; for example,
        // prefix a.b removes a.b.c and a.bx but keeps a.c.
        for (Iterator<String> names = cache.keySet().iterator(); names.hasNext();) {
            if (names.next().startsWith(prefix)) {
                names.remove();
            }
        }
    }
}
