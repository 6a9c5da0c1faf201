/*
 * JPA entity on user_daily_usages holding one row per user, product and day, with that day's usage
 * and the running billing-period total. DailyUsageWriter creates each row with the carried total
 * and then calls add once for each mediated amount.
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
 * A user's usage of one product on one day, and its total so far in the billing period.
 */
@Entity
@Table(name = "user_daily_usages")
public class UserDailyUsage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long tenantId;

    private Long userId;

    @ManyToOne
    @JoinColumn(name = "product_id")
    private Product product;

    @Temporal(TemporalType.TIMESTAMP)
    private Date usageDate;

    /**
     * Starts at zero so that add works on a freshly built row.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal dailyUsage = BigDecimal.ZERO;

    /**
     * Zero by default, but the full constructor replaces it with the carried total, which must not
     * be null or add will fail.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal billingPeriodUsage = BigDecimal.ZERO;

    /**
     * No-argument constructor that JPA uses to load rows.
     */
    public UserDailyUsage() {
    }

    public UserDailyUsage(Long tenantId, Long userId, Product product, Date usageDate, BigDecimal billingPeriodUsage) {
        this.tenantId = tenantId;
        this.userId = userId;
        this.product = product;
        this.usageDate = usageDate;
        this.billingPeriodUsage = billingPeriodUsage;
    }

    public Long getId() {
        return id;
    }

    public Date getUsageDate() {
        return usageDate;
    }

    public BigDecimal getDailyUsage() {
        return dailyUsage;
    }

    public BigDecimal getBillingPeriodUsage() {
        return billingPeriodUsage;
    }

    /**
     * Counts an amount towards the day and the billing period.
     */
    public void add(BigDecimal amount) {
        // Both totals grow by the same amount: a row carried in at 10 that then gets 3 and 2 ends
        // with a daily usage of 5 and a billing-period usage of 15, and a negative amount from an
        // excluding rule lowers both.
        dailyUsage = dailyUsage.add(amount);
        billingPeriodUsage = billingPeriodUsage.add(amount);
    }
}
