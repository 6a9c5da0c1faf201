/*
 * Persists one resource handle that a subscription covers on a service instance, with its resource
 * type and who created and deactivated it. A handle starts ACTIVE and is ended by setting its
 * state to TERMINATED along with the deactivation date and user; Subscription.getHandle relies on
 * that state to find the current resource. The instance is kept as a UUID string rather than a
 * foreign key.
 */
package com.vmops.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A resource on a service instance that a subscription covers, named by its handle there.
 */
@Entity
@Table(name = "subscription_handles")
public class SubscriptionHandle {

    public enum State {
        ACTIVE, TERMINATED
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning side of Subscription.handles; set only by the constructor with no setter, so a handle
     * cannot move to another subscription.
     */
    @ManyToOne
    @JoinColumn(name = "subscription_id", nullable = false)
    private Subscription subscription;

    private String handle;

    private String serviceInstanceUuid;

    private String resourceType;

    /**
     * Defaults to ACTIVE for new objects; stored by name, so the constant names must match the
     * stored strings.
     */
    @Enumerated(EnumType.STRING)
    private State state = State.ACTIVE;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date deactivatedAt;

    @ManyToOne
    @JoinColumn(name = "deactivated_by")
    private User deactivatedBy;

    public SubscriptionHandle() {
    }

    /**
     * Does not add itself to the subscription's list; call Subscription.addHandle as well so the
     * in-memory handles and getHandle see it before a reload. createdAt is not set here.
     */
    public SubscriptionHandle(Subscription subscription, String handle, String serviceInstanceUuid,
            String resourceType, User createdBy) {
        this.subscription = subscription;
        this.handle = handle;
        this.serviceInstanceUuid = serviceInstanceUuid;
        this.resourceType = resourceType;
        this.createdBy = createdBy;
    }

    public Long getId() {
        return id;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public String getHandle() {
        return handle;
    }

    public String getServiceInstanceUuid() {
        return serviceInstanceUuid;
    }

    public String getResourceType() {
        return resourceType;
    }

    public State getState() {
        return state;
    }

    /**
     * Changing state leaves deactivatedAt and deactivatedBy untouched; those are set through their
     * own setters.
     */
    public void setState(State state) {
        this.state = state;
    }

    public Date getDeactivatedAt() {
        return deactivatedAt;
    }

    public void setDeactivatedAt(Date deactivatedAt) {
        this.deactivatedAt = deactivatedAt;
    }

    public User getDeactivatedBy() {
        return deactivatedBy;
    }

    public void setDeactivatedBy(User deactivatedBy) {
        this.deactivatedBy = deactivatedBy;
    }
}
