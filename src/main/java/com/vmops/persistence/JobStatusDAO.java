/*
 * Data access for job status records, locating a job by name and time window.
 */
package com.vmops.persistence;

import java.util.Date;

import com.vmops.model.JobStatus;

public interface JobStatusDAO extends GenericDAO<JobStatus, Long> {

    JobStatus locateJobByNameAndDate(String jobName, Date startTime, Date endTime);
}
