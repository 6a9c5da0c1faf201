/*
 * Maps a bundle row holding its name, code, description and business constraint, along with the
 * service instance, resource type and rate card it uses. It also holds display and trial flags,
 * and audit fields for creation, update and removal. Every field except the generated id,
 * createdAt and updatedAt has a getter and a setter. The id has only a getter, and the two
 * timestamps are set only through the six-argument constructor.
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
 * Products sold together on one service instance, charged by a rate card.
 */
@Entity
@Table(name = "product_bundles")
public class ProductBundle {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Declared NOT NULL, like code; the six-argument constructor sets name but not code, so call
     * setCode before saving.
     */
    @Column(nullable = false)
    private String name;

    private String description;

    @Column(nullable = false)
    private String code;

    /**
     * Holds the ServiceInstance entity itself, not a numeric id; the foreign key is the
     * service_instance_id column.
     */
    @ManyToOne
    @JoinColumn(name = "service_instance_id")
    private ServiceInstance serviceInstanceId;

    @ManyToOne
    @JoinColumn(name = "resource_type_id")
    private ServiceResourceType resourceType;

    @ManyToOne
    @JoinColumn(name = "rate_card_id")
    private RateCard rateCard;

    private String businessConstraint;

    /**
     * Primitive flags default to false, so a new bundle is unpublished and not trial-eligible
     * until the setters say otherwise.
     */
    private boolean publish;

    private Long sortOrder;

    private boolean trialEligibility;

    /**
     * A Boolean, unlike publish and trialEligibility, so it can be null as well as true or false;
     * callers must handle null before unboxing it.
     */
    private Boolean subscribedRunningVMProduct;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @ManyToOne
    @JoinColumn(name = "updated_by")
    private User updatedBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * Null unless setRemoved is called; the user who removed it is recorded by the separate
     * setRemovedBy call.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date removed;

    @ManyToOne
    @JoinColumn(name = "removed_by")
    private User removedBy;

    /**
     * No-argument constructor that JPA uses to load rows; it leaves every reference null and both
     * flags false.
     */
    public ProductBundle() {
    }

    /**
     * Fills only name, description, business constraint, creator and the two timestamps; code, the
     * service instance, resource type and rate card, the flags, sort order and removal fields stay
     * unset.
     */
    public ProductBundle(String name, String description, String businessConstraint, Date createdAt, Date updatedAt,
            User createdBy) {
        this.name = name;
        this.description = description;
        this.businessConstraint = businessConstraint;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.createdBy = createdBy;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ServiceInstance getServiceInstanceId() {
        return serviceInstanceId;
    }

    public void setServiceInstanceId(ServiceInstance serviceInstanceId) {
        this.serviceInstanceId = serviceInstanceId;
    }

    public ServiceResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ServiceResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public RateCard getRateCard() {
        return rateCard;
    }

    public void setRateCard(RateCard rateCard) {
        this.rateCard = rateCard;
    }

    public String getBusinessConstraint() {
        return businessConstraint;
    }

    public void setBusinessConstraint(String businessConstraint) {
        this.businessConstraint = businessConstraint;
    }

    public boolean getPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean getTrialEligibility() {
        return trialEligibility;
    }

    public void setTrialEligibility(boolean trialEligibility) {
        this.trialEligibility = trialEligibility;
    }

    public Boolean getSubscribedRunningVMProduct() {
        return subscribedRunningVMProduct;
    }

    public void setSubscribedRunningVMProduct(Boolean subscribedRunningVMProduct) {
        this.subscribedRunningVMProduct = subscribedRunningVMProduct;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public User getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(User updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getRemoved() {
        return removed;
    }

    public void setRemoved(Date removed) {
        this.removed = removed;
    }

    public User getRemovedBy() {
        return removedBy;
    }

    public void setRemovedBy(User removedBy) {
        this.removedBy = removedBy;
    }
}
