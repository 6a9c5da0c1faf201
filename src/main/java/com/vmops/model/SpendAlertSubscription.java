/*
 * Persists a user's spend alert for a tenant: an integer subscription type, a data string and a
 * threshold percentage. The constructor sets everything except the percentage, which stays null
 * until setPercentage is called; the tenant is required by its non-null column, the user is
 * optional.
 */
package com.vmops.model;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A user's request to be alerted when the tenant's spending reaches a percentage.
 */
@Entity
@Table(name = "spend_alert_subscriptions")
public class SpendAlertSubscription {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private int subscriptionType;

    private String data;

    /**
     * Stored with four decimal places in 19 digits, e.g. 80.5 is kept as 80.5000; the entity
     * itself does not check the value's range.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal percentage;

    @ManyToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    private Tenant tenant;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private User user;

    public SpendAlertSubscription() {
    }

    public SpendAlertSubscription(int subscriptionType, String data, Tenant tenant, User user) {
        this.subscriptionType = subscriptionType;
        this.data = data;
        this.tenant = tenant;
        this.user = user;
    }

    public Long getId() {
        return id;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }
}
