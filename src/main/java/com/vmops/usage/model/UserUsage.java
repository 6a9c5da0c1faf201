/*
 * JPA entity on user_usages with a user's usage and spend for a billing period, keyed by both
 * tenant and user. UserUsageDAOImpl finds rows by user alone and treats a null spend as unrated.
 */
package com.vmops.usage.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A user's share of the tenant's usage of one billing period.
 */
@Entity
@Table(name = "user_usages")
public class UserUsage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long tenantId;

    private Long userId;

    @Temporal(TemporalType.TIMESTAMP)
    private Date billingPeriodStartDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date billingPeriodEndDate;

    /**
     * Stored with four decimal places and up to 19 digits, like the spend.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal usageToDate;

    @Column(precision = 19, scale = 4)
    private BigDecimal spendToDate;

    private String usageUnit;

    public Long getId() {
        return id;
    }
}
