/*
 * Persists the move of a resource into a target subscription from a given date, optionally naming
 * the source. Target and date are required by their columns, so setTargetSubscription and setDate
 * must both be called before saving; a null source is allowed.
 */
package com.vmops.model;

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

/**
 * The move of a resource from one subscription to another, from the given date on.
 */
@Entity
@Table(name = "subscription_changes")
public class SubscriptionChange {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "source_subscription_id")
    private Subscription sourceSubscription;

    /**
     * Owning side of Subscription.changes: deleting the target subscription cascades to this row,
     * while no cascade is mapped from the source.
     */
    @ManyToOne
    @JoinColumn(name = "target_subscription_id", nullable = false)
    private Subscription targetSubscription;

    /**
     * Stored as a full timestamp under the column name change_date, so two moves on one day keep
     * their time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "change_date", nullable = false)
    private Date date;

    public Long getId() {
        return id;
    }

    public void setSourceSubscription(Subscription sourceSubscription) {
        this.sourceSubscription = sourceSubscription;
    }

    public void setTargetSubscription(Subscription targetSubscription) {
        this.targetSubscription = targetSubscription;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
