/*
 * Persists a tenant's subscription and the graph around it: the resources it covers as ordered
 * handles, the changes that moved a resource into it, its billing info and a name/value
 * configuration map. A subscription built by the full constructor starts in state NEW with a fresh
 * UUID and an empty billing info, all saved together through cascades. Handles are appended over
 * time and getHandle picks the current one, while derivedFrom links a subscription back to the one
 * it replaced.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A tenant's subscription to a product bundle, or to the utility rates when it has no bundle. Its
 * handles are the resources it covers on the service instance.
 */
@Entity
@Table(name = "subscriptions")
public class Subscription {

    public enum State {
        NEW, ACTIVE, CANCELED, TERMINATED
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Random at construction so it exists before saving; JPA overwrites it with the stored value
     * on load.
     */
    @Column(nullable = false, unique = true)
    private String uuid = UUID.randomUUID().toString();

    @ManyToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    private Tenant tenant;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private User user;

    @ManyToOne
    @JoinColumn(name = "product_bundle_id")
    private ProductBundle productBundle;

    @Enumerated(EnumType.STRING)
    private State state;

    @ManyToOne
    @JoinColumn(name = "service_instance_id")
    private ServiceInstance serviceInstance;

    private String resourceType;

    /** The subscription this one replaced when its resource changed. */
    @ManyToOne
    @JoinColumn(name = "derived_from_id")
    private Subscription derivedFrom;

    /** The resource settings the subscription was made for, e.g. its service offering. */
    @ElementCollection
    @CollectionTable(name = "subscription_configurations", joinColumns = @JoinColumn(name = "subscription_id"))
    @MapKeyColumn(name = "name")
    @Column(name = "config_value")
    private Map<String, String> configuration = new HashMap<String, String>();

    @OneToMany(mappedBy = "subscription", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    private List<SubscriptionHandle> handles = new ArrayList<SubscriptionHandle>();

    /**
     * Changes that target this subscription. Deleting the subscription deletes them too, but
     * saving it does not save new changes, which must be persisted on their own.
     */
    @OneToMany(mappedBy = "targetSubscription", cascade = CascadeType.REMOVE)
    private List<SubscriptionChange> changes = new ArrayList<SubscriptionChange>();

    /**
     * Created by the full constructor and persisted with the subscription through cascade ALL; the
     * info's own subscription field holds the foreign key.
     */
    @OneToOne(mappedBy = "subscription", cascade = CascadeType.ALL)
    private SubscriptionBillingInfo billingInfo;

    @Temporal(TemporalType.TIMESTAMP)
    private Date activationDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date terminationDate;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    public Subscription() {
    }

    public Subscription(Tenant tenant, User user, ProductBundle productBundle, ServiceInstance serviceInstance,
            String resourceType, User createdBy) {
        this.tenant = tenant;
        this.user = user;
        this.productBundle = productBundle;
        this.serviceInstance = serviceInstance;
        this.resourceType = resourceType;
        this.createdBy = createdBy;
        // Every subscription built this way starts as NEW; the no-argument constructor leaves
        // state null for JPA to fill.
        this.state = State.NEW;
        // Passing this links both sides before saving, so the cascaded billing info writes a
        // subscription_id that is non-null and unique, as its column demands.
        this.billingInfo = new SubscriptionBillingInfo(this);
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public User getUser() {
        return user;
    }

    public ProductBundle getProductBundle() {
        return productBundle;
    }

    public void setProductBundle(ProductBundle productBundle) {
        this.productBundle = productBundle;
    }

    /**
     * A utility subscription has no bundle: the resource is charged by its usage alone.
     */
    public boolean isUtility() {
        return productBundle == null;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

    public Subscription getDerivedFrom() {
        return derivedFrom;
    }

    public void setDerivedFrom(Subscription derivedFrom) {
        this.derivedFrom = derivedFrom;
    }

    public Map<String, String> getConfiguration() {
        return configuration;
    }

    public List<SubscriptionHandle> getHandles() {
        return handles;
    }

    /**
     * Appends only; the handle must already refer to this subscription through its own
     * constructor, since that field is what gets stored.
     */
    public void addHandle(SubscriptionHandle handle) {
        handles.add(handle);
    }

    /**
     * The resource the subscription covers now: the active handle, else the last one it had.
     */
    public SubscriptionHandle getHandle() {
        // Example: with handles [TERMINATED, ACTIVE, TERMINATED] the loop returns the second; with
        // [TERMINATED, TERMINATED] none is active and the last is returned; with no handles the
        // result is null. If several are ACTIVE, the first in list order wins.
        for (SubscriptionHandle handle : handles) {
            if (handle.getState() == SubscriptionHandle.State.ACTIVE) {
                return handle;
            }
        }
        return handles.isEmpty() ? null : handles.get(handles.size() - 1);
    }

    public List<SubscriptionChange> getChanges() {
        return changes;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    public Date getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(Date terminationDate) {
        this.terminationDate = terminationDate;
    }

    public User getCreatedBy() {
        return createdBy;
    }
}
