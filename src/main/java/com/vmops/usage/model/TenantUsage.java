/*
 * JPA entity on tenant_usages holding one tenant's usage and spend for a billing period. The DAO
 * finds rows by tenant, by a date inside the period, or by a missing spend.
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
 * A tenant's usage of one billing period, and what it costs once rated (no spend yet: unrated).
 */
@Entity
@Table(name = "tenant_usages")
public class TenantUsage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long tenantId;

    /**
     * TenantUsageDAOImpl.findForBilling treats both period bounds as inclusive, so a date equal to
     * either end still finds the row.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date billingPeriodStartDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date billingPeriodEndDate;

    /**
     * Stored with four decimal places and up to 19 digits, like the spend.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal usageToDate;

    /**
     * Null marks the row as unrated: findUnrated selects exactly the rows where this is null, so
     * setting any value, zero included, takes the row out of that list.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal spendToDate;

    private String usageUnit;

    public Long getId() {
        return id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Date getBillingPeriodStartDate() {
        return billingPeriodStartDate;
    }

    public Date getBillingPeriodEndDate() {
        return billingPeriodEndDate;
    }

    public BigDecimal getUsageToDate() {
        return usageToDate;
    }

    public void setUsageToDate(BigDecimal usageToDate) {
        this.usageToDate = usageToDate;
    }

    public BigDecimal getSpendToDate() {
        return spendToDate;
    }

    public void setSpendToDate(BigDecimal spendToDate) {
        this.spendToDate = spendToDate;
    }

    public String getUsageUnit() {
        return usageUnit;
    }
}
