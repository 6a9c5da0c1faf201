package com.vmops.persistence;

import com.vmops.model.ApplicationResourceChangeLog;

public interface ApplicationResourcesChangeLogDAO extends GenericDAO<ApplicationResourceChangeLog, Long> {

    /**
     * The bundle's change log, or null if it has none.
     */
    ApplicationResourceChangeLog getApplicationResourceChangeLogForBundle(String bundleSymbolicName);

    void saveOrUpdateApplicationResourceChangeLog(ApplicationResourceChangeLog applicationResourceChangeLog);
}
