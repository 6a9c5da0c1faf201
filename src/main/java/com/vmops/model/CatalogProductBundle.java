/*
 * JPA entity that links a catalog to a product bundle. It has required foreign keys to both, start
 * and end timestamps, the creating user, and removal audit fields.
 */
package com.vmops.model;

import java.util.Date;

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
 * A bundle offered in a catalog, in effect from its start date until its end date (none: open).
 */
@Entity
@Table(name = "catalog_product_bundles")
public class CatalogProductBundle {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "catalog_id", nullable = false)
    private Catalog catalog;

    @ManyToOne
    @JoinColumn(name = "product_bundle_id", nullable = false)
    private ProductBundle productBundle;

    /**
     * No getter or setter exposes startDate or endDate here, so the argument constructor is the
     * only place startDate gets a value.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date removed;

    @ManyToOne
    @JoinColumn(name = "removed_by")
    private User removedBy;

    public CatalogProductBundle() {
    }

    /**
     * startDate is set to the moment of construction, and endDate stays null.
     */
    public CatalogProductBundle(Catalog catalog, ProductBundle productBundle, User createdBy) {
        this.catalog = catalog;
        this.productBundle = productBundle;
        this.createdBy = createdBy;
        this.startDate = new Date();
    }

    public Long getId() {
        return id;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public ProductBundle getProductBundle() {
        return productBundle;
    }

    public User getRemovedBy() {
        return removedBy;
    }

    /**
     * Removal sets a timestamp and, through its own setter, the removing user; the row and its
     * catalog and bundle links remain.
     */
    public void setRemoved(Date removed) {
        this.removed = removed;
    }

    public void setRemovedBy(User removedBy) {
        this.removedBy = removedBy;
    }
}
