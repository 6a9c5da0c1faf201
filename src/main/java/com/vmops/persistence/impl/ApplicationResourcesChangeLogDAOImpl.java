/*
 * Reads and stores the change log kept for each bundle, keyed by the bundle's symbolic name.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.ApplicationResourceChangeLog;
import com.vmops.persistence.ApplicationResourcesChangeLogDAO;

@Repository
public class ApplicationResourcesChangeLogDAOImpl extends GenericHibernateDAO<ApplicationResourceChangeLog, Long>
        implements ApplicationResourcesChangeLogDAO {

    @Override
    public ApplicationResourceChangeLog getApplicationResourceChangeLogForBundle(String bundleSymbolicName) {
        return first("from ApplicationResourceChangeLog where bundleSymbolicName = ?", bundleSymbolicName);
    }

    @Override
    public void saveOrUpdateApplicationResourceChangeLog(ApplicationResourceChangeLog applicationResourceChangeLog) {
        // Both inserting a new log and updating an existing one go through the inherited save
        // helper.
        save(applicationResourceChangeLog);
    }
}
