/*
 * Persistent record of one run of a job: its name, start and end times, and a free-text state. A
 * run is created with its name, start time and state; endTime stays null until setEndTime is
 * called, and the state can be changed as the run goes on.
 */
package com.vmops.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A run of a scheduled job.
 */
@Entity
@Table(name = "job_status")
public class JobStatus {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String jobName;

    @Temporal(TemporalType.TIMESTAMP)
    private Date startTime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date endTime;

    /**
     * Free text, not an enum, so any value is accepted.
     */
    private String state;

    public JobStatus() {
    }

    /**
     * endTime is left null here, so a row with null endTime is a run whose end has not been
     * recorded.
     */
    public JobStatus(String jobName, Date startTime, String state) {
        this.jobName = jobName;
        this.startTime = startTime;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
