/*
 * Maps one price row linking a product revision and a currency. With no setters, its values come
 * either from the three-argument constructor, which ProductRevision.copy uses, or from loading.
 */
package com.vmops.model;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The price of a product revision in one currency.
 */
@Entity
@Table(name = "product_charges")
public class ProductCharge {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "product_revision_id")
    private ProductRevision productRevision;

    @ManyToOne
    @JoinColumn(name = "currency_id")
    private CurrencyValue currencyValue;

    /**
     * Up to 15 digits before the decimal point and 4 after, e.g. 1234.5678.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal price;

    public ProductCharge() {
    }

    /**
     * Sets the owning side of the revision link, so saving the charge stores its
     * product_revision_id.
     */
    public ProductCharge(ProductRevision productRevision, CurrencyValue currencyValue, BigDecimal price) {
        this.productRevision = productRevision;
        this.currencyValue = currencyValue;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public CurrencyValue getCurrencyValue() {
        return currencyValue;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
