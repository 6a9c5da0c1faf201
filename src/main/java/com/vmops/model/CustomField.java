/*
 * Persistent name–value pair attached to one tenant, for data kept beside the tenant's own
 * columns.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A named value kept for a tenant, beside its own fields.
 */
@Entity
@Table(name = "custom_fields")
public class CustomField {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Required, and set only by the two-argument constructor; there is no setter for it.
     */
    @Column(nullable = false)
    private String name;

    /**
     * May be null, and is stored in field_value with length 4000 in the generated schema.
     */
    @Column(name = "field_value", length = 4000)
    private String value;

    /**
     * Required, and there is no setter, so a field must be built with its tenant to be saved.
     */
    @ManyToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    private Tenant tenant;

    /**
     * For the persistence provider, which fills the fields from the row.
     */
    public CustomField() {
    }

    public CustomField(String name, Tenant tenant) {
        this.name = name;
        this.tenant = tenant;
    }

    public Long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
