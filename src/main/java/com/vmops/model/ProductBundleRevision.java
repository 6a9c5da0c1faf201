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
 * A bundle as priced in one revision: its rate-card charges in each currency.
 */
@Entity
@Table(name = "product_bundle_revisions")
public class ProductBundleRevision {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "product_bundle_id")
    private ProductBundle productBundle;

    @ManyToOne
    @JoinColumn(name = "revision_id")
    private Revision revision;

    @OneToMany(mappedBy = "productBundleRevision", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<RateCardCharge> rateCardCharges = new ArrayList<RateCardCharge>();

    public Long getId() {
        return id;
    }

    public ProductBundle getProductBundle() {
        return productBundle;
    }

    public List<RateCardCharge> getRateCardCharges() {
        return rateCardCharges;
    }

    /**
     * A copy that holds only the charges in the currency, to show one account its prices; it is
     * never saved.
     */
    public ProductBundleRevision forCurrency(CurrencyValue currency) {
        ProductBundleRevision copy = new ProductBundleRevision();
        copy.id = id;
        copy.productBundle = productBundle;
        copy.revision = revision;
        for (RateCardCharge charge : rateCardCharges) {
            if (charge.getCurrencyValue().getId().equals(currency.getId())) {
                copy.rateCardCharges.add(charge);
            }
        }
        return copy;
    }

    /**
     * A copy, its charges copied too, for another revision.
     */
    public ProductBundleRevision copy(Revision revision) {
        ProductBundleRevision copy = new ProductBundleRevision();
        copy.productBundle = productBundle;
        copy.revision = revision;
        for (RateCardCharge charge : rateCardCharges) {
            copy.rateCardCharges.add(charge.copy(copy));
        }
        return copy;
    }
}
