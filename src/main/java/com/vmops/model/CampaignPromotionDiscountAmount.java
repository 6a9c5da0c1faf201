/*
 * JPA entity that gives one discount figure for a campaign promotion in one currency value. Both
 * links are required, and the amount is a decimal of 19 digits with 4 after the point.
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
 * The discount a campaign gives in one currency.
 */
@Entity
@Table(name = "campaign_promotion_discount_amounts")
public class CampaignPromotionDiscountAmount {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Both join columns are NOT NULL, so a row cannot be stored without a campaign and a currency.
     */
    @ManyToOne
    @JoinColumn(name = "campaign_promotion_id", nullable = false)
    private CampaignPromotion campaignPromotion;

    @ManyToOne
    @JoinColumn(name = "currency_id", nullable = false)
    private CurrencyValue currencyValue;

    /**
     * Precision 19 with scale 4 leaves 15 digits before the point, so 123456789012345.6789 fits;
     * the column is nullable, so a row may carry no discount at all.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal discount;

    public Long getId() {
        return id;
    }

    public CampaignPromotion getCampaignPromotion() {
        return campaignPromotion;
    }

    public void setCampaignPromotion(CampaignPromotion campaignPromotion) {
        this.campaignPromotion = campaignPromotion;
    }

    public CurrencyValue getCurrencyValue() {
        return currencyValue;
    }

    public void setCurrencyValue(CurrencyValue currencyValue) {
        this.currencyValue = currencyValue;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }
}
