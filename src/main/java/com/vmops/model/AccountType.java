/*
 * JPA entity for an account type, stored in account_types, holding the flags and limits for
 * accounts of that type: registration options, billing, trial status, payment and activation. Its
 * supported payment modes live in a separate collection table keyed by account type id and load
 * eagerly with the entity. Only trial, auto-pay, the grace period and manual activation have
 * setters; everything else is read-only through this class.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "account_types")
public class AccountType {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The name column is NOT NULL, while displayName and description may be null.
     */
    @Column(nullable = false)
    private String name;

    private String displayName;

    private String description;

    private boolean trial;

    private boolean notionalBilling;

    private boolean defaultRegistration;

    private boolean defaultSelfRegistered;

    private boolean selfRegistrationAllowed;

    private boolean manualRegistrationAllowed;

    private boolean onDemandPostPaid;

    /**
     * This is Integer rather than int, so null is possible and distinct from zero.
     */
    private Integer maxUsers;

    /**
     * The column default of false only covers rows inserted outside JPA; a new entity already
     * starts with false as a Java boolean.
     */
    @Column(columnDefinition = "boolean default false")
    private boolean autoPayRequired;

    /** Days an account of this type keeps working after a missed payment, when auto-pay is required. */
    private Integer accountRestrictionGracePeriod;

    @Column(columnDefinition = "boolean default false")
    private boolean paymentInfoRequired;

    /** Accounts of this type wait for an administrator to activate them. */
    @Column(columnDefinition = "boolean default false")
    private boolean manualActivation;

    /**
     * Modes are stored by enum name in account_type_payment_modes, one row per mode, and fetched
     * together with the account type; renaming a PaymentMode constant would leave stored names
     * that no longer map.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "account_type_payment_modes", joinColumns = @JoinColumn(name = "account_type_id"))
    @Column(name = "paymentMode")
    @Enumerated(EnumType.STRING)
    private List<PaymentMode> supportedPaymentModes = new ArrayList<PaymentMode>();

    public AccountType() {
    }

    /**
     * This constructor sets only name, display name, description and trial; every other flag stays
     * false, and maxUsers and the grace period stay null.
     */
    public AccountType(String name, String displayName, String description, boolean trial) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.trial = trial;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public boolean isNotionalBilling() {
        return notionalBilling;
    }

    public boolean isDefaultSelfRegistered() {
        return defaultSelfRegistered;
    }

    public boolean isSelfRegistrationAllowed() {
        return selfRegistrationAllowed;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }

    public boolean isAutoPayRequired() {
        return autoPayRequired;
    }

    public void setAutoPayRequired(boolean autoPayRequired) {
        this.autoPayRequired = autoPayRequired;
    }

    public Integer getAccountRestrictionGracePeriod() {
        return accountRestrictionGracePeriod;
    }

    public void setAccountRestrictionGracePeriod(Integer accountRestrictionGracePeriod) {
        this.accountRestrictionGracePeriod = accountRestrictionGracePeriod;
    }

    public boolean isPaymentInfoRequired() {
        return paymentInfoRequired;
    }

    public void setManualActivation(boolean manualActivation) {
        this.manualActivation = manualActivation;
    }

    /**
     * This returns the live list, so a caller adding to it changes the entity's modes.
     */
    public List<PaymentMode> getSupportedPaymentModes() {
        return supportedPaymentModes;
    }
}
