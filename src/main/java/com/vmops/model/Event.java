/*
 * Persistent event for a tenant and, optionally, one of its users, holding a message with its
 * arguments, the creation time and four enum labels for source, scope, category and severity. Each
 * new instance gets a random UUID at construction, separate from the database id. The long
 * constructor chains to the three-argument one and takes the tenant from the user.
 */
package com.vmops.model;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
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
 * An event recorded for a tenant and shown to its users.
 */
@Entity
@Table(name = "events")
public class Event {

    public enum Source {
        PORTAL
    }

    /** Whom the event concerns: the whole account or one user. */
    public enum Scope {
        ACCOUNT, USER
    }

    public enum Category {
        ACCOUNT
    }

    public enum Severity {
        INFORMATION, ALERT
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Filled with a random UUID when the object is built. When a row is loaded, the provider
     * overwrites it with the stored value, so events keep their saved UUID. The column is unique
     * and non-null.
     */
    @Column(nullable = false, unique = true)
    private String uuid = UUID.randomUUID().toString();

    private String message;

    /**
     * Kept as one string; its format is not defined in this class.
     */
    private String messageArguments;

    @ManyToOne
    @JoinColumn(name = "tenant_id")
    private Tenant tenant;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private User user;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    /**
     * The enum columns store constant names, so renaming a constant breaks existing rows.
     */
    @Enumerated(EnumType.STRING)
    private Source source;

    @Enumerated(EnumType.STRING)
    private Scope scope;

    @Enumerated(EnumType.STRING)
    private Category category;

    @Enumerated(EnumType.STRING)
    private Severity severity;

    /**
     * A primitive, so it is false unless the long constructor sets it.
     */
    private boolean critical;

    public Event() {
    }

    /**
     * With this constructor, createdAt and the enum fields stay null.
     */
    public Event(String message, Tenant tenant, User user) {
        this.message = message;
        this.tenant = tenant;
        this.user = user;
    }

    /**
     * An event for the user, in the user's tenant.
     */
    public Event(Date createdAt, String message, String messageArguments, User user, Source source, Scope scope,
            Category category, Severity severity, boolean critical) {
        // Calls user.getTenant() before anything else, so a null user throws NullPointerException;
        // the tenant is whatever the user holds at that moment.
        this(message, user.getTenant(), user);
        this.createdAt = createdAt;
        this.messageArguments = messageArguments;
        this.source = source;
        this.scope = scope;
        this.category = category;
        this.severity = severity;
        this.critical = critical;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageArguments() {
        return messageArguments;
    }

    public void setMessageArguments(String messageArguments) {
        this.messageArguments = messageArguments;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }
}
