package com.citrix.cpbm.platform.bootstrap.service;

import com.vmops.model.ApplicationResourceChangeLog;

/**
 * The change logs of the application resources imported from plug-in bundles.
 */
public interface ApplicationResourceChangeLogService {

    /**
     * The change log of a bundle, or null when none of its resources were imported yet.
     */
    ApplicationResourceChangeLog getApplicationResourceChangeLogForBundle(String bundleSymbolicName);

    void saveApplicationResourceChangeLog(ApplicationResourceChangeLog changeLog);
}
