/*
 * JPA entity in billing_groups holding a required name and an optional description, with a
 * generated id.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * A group of channels billed and reported together.
 */
@Entity
@Table(name = "billing_groups")
public class BillingGroup {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The name is checked twice: bean validation rejects null or more than 255 characters, and the
     * column is also NOT NULL.
     */
    @NotNull
    @Size(max = 255)
    @Column(nullable = false)
    private String name;

    private String description;

    public BillingGroup() {
    }

    /**
     * The constructor runs no validation, so an over-long or null name is caught only when the
     * entity is validated or saved.
     */
    public BillingGroup(String name, String description) {
        this.name = name;
        this.description = description;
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
}
