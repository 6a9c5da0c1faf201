package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "account_types")
public class AccountType {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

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

    private Integer maxUsers;

    public AccountType() {
    }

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

    public boolean isManualRegistrationAllowed() {
        return manualRegistrationAllowed;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }
}
