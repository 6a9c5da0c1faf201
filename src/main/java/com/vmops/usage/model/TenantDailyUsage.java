/*
 * JPA entity mapped by its fields to the tenant_daily_usages table; its values are only read
 * through queries such as the sums in TenantDailyUsageDAOImpl, and only the id has an accessor.
 */
package com.vmops.usage.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.vmops.model.Product;

/**
 * A tenant's usage of one product on one day, and its total so far in the billing period.
 */
@Entity
@Table(name = "tenant_daily_usages")
public class TenantDailyUsage {

    /**
     * Generated by the database on insert, so it stays null until the row is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long tenantId;

    /**
     * Stored as the product_id foreign key to the product.
     */
    @ManyToOne
    @JoinColumn(name = "product_id")
    private Product product;

    @Temporal(TemporalType.TIMESTAMP)
    private Date usageDate;

    /**
     * Stored with four decimal places and up to 19 digits, like the billing-period total.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal dailyUsage;

    @Column(precision = 19, scale = 4)
    private BigDecimal billingPeriodUsage;

    public Long getId() {
        return id;
    }
}
