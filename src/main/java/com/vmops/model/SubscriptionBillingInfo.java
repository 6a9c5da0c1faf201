/*
 * Persists the next renewal date of exactly one subscription; the subscription_id column is
 * non-null and unique, so each subscription has at most one row. Subscription's full constructor
 * creates it and saves it by cascade, and the date stays null until setNextRenewalDate is called.
 */
package com.vmops.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * When a subscription is next billed for a new service period; none if it does not renew.
 */
@Entity
@Table(name = "subscription_billing_infos")
public class SubscriptionBillingInfo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @OneToOne
    @JoinColumn(name = "subscription_id", nullable = false, unique = true)
    private Subscription subscription;

    @Temporal(TemporalType.TIMESTAMP)
    private Date nextRenewalDate;

    public SubscriptionBillingInfo() {
    }

    /**
     * Sets only the back reference; the subscription's own billingInfo field is set by
     * Subscription's constructor, not here.
     */
    public SubscriptionBillingInfo(Subscription subscription) {
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public Date getNextRenewalDate() {
        return nextRenewalDate;
    }

    public void setNextRenewalDate(Date nextRenewalDate) {
        this.nextRenewalDate = nextRenewalDate;
    }
}
