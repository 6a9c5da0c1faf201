/*
 * Looks up a job run by name and start time, matching the end time as well.
 */
package com.vmops.persistence.impl;

import java.util.Date;

import org.springframework.stereotype.Repository;

import com.vmops.model.JobStatus;
import com.vmops.persistence.JobStatusDAO;

@Repository
public class JobStatusDAOImpl extends GenericHibernateDAO<JobStatus, Long> implements JobStatusDAO {

    @Override
    public JobStatus locateJobByNameAndDate(String jobName, Date startTime, Date endTime) {
        // SQL equality never matches NULL, so a missing end time needs its own is null query with
        // one parameter fewer.
        if (endTime == null) {
            return first("from JobStatus where jobName = ? and startTime = ? and endTime is null", jobName, startTime);
        }
        return first("from JobStatus where jobName = ? and startTime = ? and endTime = ?", jobName, startTime, endTime);
    }
}
