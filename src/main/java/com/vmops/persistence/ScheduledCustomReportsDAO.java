package com.vmops.persistence;

import java.util.List;

import com.vmops.model.ScheduledCustomReports;

public interface ScheduledCustomReportsDAO extends GenericDAO<ScheduledCustomReports, Long> {

    /**
     * The reports sent at the frequency (any, if null). Pages are numbered from 1.
     */
    List<ScheduledCustomReports> findByFrequency(String frequency, int page, int pageSize);
}
