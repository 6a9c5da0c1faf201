/*
 * Persists that a catalog sells in a given currency, recording who added it. Catalog and currency
 * are non-null foreign keys fixed by the constructor with no setters; only the currency has a
 * getter, and createdAt gets a value only when JPA loads a stored row.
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
 * A currency a catalog sells in.
 */
@Entity
@Table(name = "supported_currencies")
public class SupportedCurrency {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "catalog_id", nullable = false)
    private Catalog catalog;

    @ManyToOne
    @JoinColumn(name = "currency_id", nullable = false)
    private CurrencyValue currency;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    public SupportedCurrency() {
    }

    public SupportedCurrency(Catalog catalog, CurrencyValue currency, User createdBy) {
        this.catalog = catalog;
        this.currency = currency;
        this.createdBy = createdBy;
    }

    public Long getId() {
        return id;
    }

    public CurrencyValue getCurrency() {
        return currency;
    }
}
