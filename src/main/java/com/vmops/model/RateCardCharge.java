/*
 * Maps one bundle charge row linking a bundle revision and a currency to a price and a billing
 * frequency. Its values come either from the three-argument constructor or from loading. copy
 * makes an unsaved duplicate owned by another bundle revision, which ProductBundleRevision.copy
 * uses.
 */
package com.vmops.model;

import java.math.BigDecimal;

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

/**
 * A charge of a bundle revision in one currency.
 */
@Entity
@Table(name = "rate_card_charges")
public class RateCardCharge {

    /**
     * How often a charge is billed; a charge with none is billed once.
     */
    public enum Frequency {
        /**
         * Each constant carries its period length in months, so QUARTERLY.getMonths() returns 3
         * and ANNUAL.getMonths() returns 12.
         */
        MONTHLY(1), QUARTERLY(3), ANNUAL(12);

        private final int months;

        private Frequency(int months) {
            this.months = months;
        }

        public int getMonths() {
            return months;
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "product_bundle_revision_id")
    private ProductBundleRevision productBundleRevision;

    @ManyToOne
    @JoinColumn(name = "currency_id")
    private CurrencyValue currencyValue;

    @Column(precision = 19, scale = 4)
    private BigDecimal price;

    /**
     * Stored as the constant's name, so renaming a constant leaves stored rows with a value no
     * constant matches.
     */
    @Enumerated(EnumType.STRING)
    private Frequency frequency;

    public RateCardCharge() {
    }

    /**
     * Leaves frequency null and id unset; the price may carry up to 4 decimals, as the column
     * allows.
     */
    public RateCardCharge(ProductBundleRevision productBundleRevision, CurrencyValue currencyValue, BigDecimal price) {
        this.productBundleRevision = productBundleRevision;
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

    public Frequency getFrequency() {
        return frequency;
    }

    public RateCardCharge copy(ProductBundleRevision productBundleRevision) {
        RateCardCharge copy = new RateCardCharge(productBundleRevision, currencyValue, price);
        // The constructor takes no frequency, so it is carried over here; without this line every
        // copied charge would fall back to being billed once.
        copy.frequency = frequency;
        return copy;
    }
}
