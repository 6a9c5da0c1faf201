/*
 * JPA entity for the business_transactions table. Each row ties a typed transaction to a tenant
 * through tenant_id and stores its state and scope as enum names.
 */
package com.citrix.cpbm.core.workflow.model;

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

import com.vmops.model.Tenant;

/**
 * A piece of work run for a tenant, such as its activation.
 */
@Entity
@Table(name = "business_transactions")
public class BusinessTransaction {

    public enum State {
        NEW, RUNNING, SUCCESS, FAILURE
    }

    public enum Scope {
        TENANT, USER
    }

    /**
     * IDENTITY lets the database assign the id on insert, so getId returns null until the entity
     * is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String type;

    @ManyToOne
    @JoinColumn(name = "tenant_id")
    private Tenant tenant;

    /**
     * Stored by name, so renaming or removing a constant breaks rows already saved; new objects
     * start as NEW.
     */
    @Enumerated(EnumType.STRING)
    private State state = State.NEW;

    @Enumerated(EnumType.STRING)
    private Scope scope;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    public Long getId() {
        return id;
    }

    public void setState(State state) {
        this.state = state;
    }
}
