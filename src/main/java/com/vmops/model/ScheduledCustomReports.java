package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A custom report that is sent to a user at a frequency such as "DAILY".
 */
@Entity
@Table(name = "scheduled_custom_reports")
public class ScheduledCustomReports {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String frequency;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private User user;
}
