/*
 * Maps a product's pricing in one catalog revision together with its per-currency charges, which
 * are saved with it and loaded in id order. forCurrency builds an unsaved view filtered to one
 * currency that shares the charge objects. copy builds a new unsaved revision with fresh charges
 * for a target revision.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * A product as priced in one revision: one charge per currency.
 */
@Entity
@Table(name = "product_revisions")
public class ProductRevision {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "product_id")
    private Product product;

    @ManyToOne
    @JoinColumn(name = "revision_id")
    private Revision revision;

    @OneToMany(mappedBy = "productRevision", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<ProductCharge> productCharges = new ArrayList<ProductCharge>();

    public Long getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public List<ProductCharge> getProductCharges() {
        return productCharges;
    }

    /**
     * A copy that holds only the charges in the currency, to show one account its prices; it is
     * never saved.
     */
    public ProductRevision forCurrency(CurrencyValue currency) {
        ProductRevision copy = new ProductRevision();
        // Keeps the same id so the view still identifies the stored revision.
        copy.id = id;
        copy.product = product;
        copy.revision = revision;
        for (ProductCharge charge : productCharges) {
            // Compares currency ids rather than objects, so a currency loaded elsewhere still
            // matches; charges in currencies 1 and 2 filtered by currency 2 leave one charge.
            if (charge.getCurrencyValue().getId().equals(currency.getId())) {
                copy.productCharges.add(charge);
            }
        }
        return copy;
    }

    /**
     * A copy, its charges copied too, for another revision.
     */
    public ProductRevision copy(Revision revision) {
        // The id stays null, so saving the copy inserts a new row instead of updating this one.
        ProductRevision copy = new ProductRevision();
        copy.product = product;
        copy.revision = revision;
        for (ProductCharge charge : productCharges) {
            // Each charge is rebuilt with the copy as its owner, so the cascade saves new charge
            // rows instead of reassigning the old ones.
            copy.productCharges.add(new ProductCharge(copy, charge.getCurrencyValue(), charge.getPrice()));
        }
        return copy;
    }
}
