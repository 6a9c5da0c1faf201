/*
 * Persists a tenant account: its name, type, owner, address, currency, origin channel, lifecycle
 * state and audit fields, plus its users and handles. Two setters guard the account's identity:
 * the account id can be set once, and the currency is frozen once the account has both an id and a
 * currency, so calling setAccountId before setCurrency locks the currency in. The UUID, also
 * returned by getParam, is created with the object.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "tenants")
public class Tenant {

    public enum State {
        NEW, ACTIVE, LOCKED, SUSPENDED, TERMINATED
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Random at construction; JPA replaces it with the stored value on load.
     */
    @Column(nullable = false, unique = true)
    private String uuid = UUID.randomUUID().toString();

    @NotEmpty
    private String name;

    @Column(unique = true)
    private String accountId;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "account_type_id")
    private AccountType accountType;

    @ManyToOne
    @JoinColumn(name = "owner_id", nullable = false)
    private User owner;

    /**
     * Cascade ALL on a many-to-one: saving or deleting the tenant also saves or deletes its
     * address.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "address_id")
    private Address address;

    private boolean syncBillingAddress;

    @ManyToOne
    @JoinColumn(name = "currency_id")
    private CurrencyValue currency;

    @ManyToOne
    @JoinColumn(name = "source_channel_id")
    private Channel sourceChannel;

    /**
     * New objects start as NEW; stored by name, so constant names must match stored strings.
     */
    @Enumerated(EnumType.STRING)
    private State state = State.NEW;

    /**
     * Nullable with no default set by the entity.
     */
    private Integer maxUsers;

    /** Payment alerts sent since the account was last paid up. */
    @Column(columnDefinition = "int default 0")
    private int paymentAlertsCounter;

    @ManyToOne
    @JoinColumn(name = "created_by", nullable = false)
    private User createdBy;

    @ManyToOne
    @JoinColumn(name = "updated_by")
    private User updatedBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * Inverse side without cascade: users are saved on their own, and only their tenant field
     * links them here.
     */
    @OneToMany(mappedBy = "tenant")
    private List<User> users = new ArrayList<User>();

    /**
     * Cascade ALL saves and deletes handles with the tenant; the handle's tenant field is what
     * gets stored, so adding to this list alone does not link it.
     */
    @OneToMany(mappedBy = "tenant", cascade = CascadeType.ALL)
    private List<TenantHandle> handles = new ArrayList<TenantHandle>();

    public Tenant() {
    }

    /**
     * Leaves accountId, maxUsers and dates unset and state at NEW; the currency is assigned
     * directly, so the check in setCurrency does not apply here.
     */
    public Tenant(String name, AccountType accountType, User owner, Address address, boolean syncBillingAddress,
            CurrencyValue currency, User createdBy) {
        this.name = name;
        this.accountType = accountType;
        this.owner = owner;
        this.address = address;
        this.syncBillingAddress = syncBillingAddress;
        this.currency = currency;
        this.createdBy = createdBy;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The key the tenant is passed by to jobs and pages.
     */
    public String getParam() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * The account id is given once and never changes.
     */
    public void setAccountId(String accountId) {
        // Any second call throws, even with the same value; a first call with null leaves the id
        // unset, so a later call still succeeds.
        if (this.accountId != null) {
            throw new IllegalArgumentException("Account id already set for tenant " + this.accountId);
        }
        this.accountId = accountId;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Address getAddress() {
        return address;
    }

    public boolean isSyncBillingAddress() {
        return syncBillingAddress;
    }

    public CurrencyValue getCurrency() {
        return currency;
    }

    /**
     * Once an account has its id and a currency, the currency is fixed.
     */
    public void setCurrency(CurrencyValue currency) {
        // Before the account id is set any currency, null included, is accepted. After that, with
        // currency X set, passing X again passes, any unequal value throws, and null throws too
        // because X.equals(null) is false.
        if (accountId != null && this.currency != null && !this.currency.equals(currency)) {
            throw new IllegalArgumentException("Currency of account " + accountId + " cannot be changed");
        }
        this.currency = currency;
    }

    public Channel getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(Channel sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(Integer maxUsers) {
        this.maxUsers = maxUsers;
    }

    public int getPaymentAlertsCounter() {
        return paymentAlertsCounter;
    }

    public void setPaymentAlertsCounter(int paymentAlertsCounter) {
        this.paymentAlertsCounter = paymentAlertsCounter;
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

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<TenantHandle> getHandles() {
        return handles;
    }

    /**
     * Appends only; the handle's own tenant reference must point to this tenant for the link to be
     * stored.
     */
    public void addHandle(TenantHandle handle) {
        handles.add(handle);
    }
}
