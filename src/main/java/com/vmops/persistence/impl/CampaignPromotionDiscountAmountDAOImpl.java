/*
 * Reads the discount amounts of a campaign promotion, either all of them in id order or the amount
 * for one currency.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.CampaignPromotion;
import com.vmops.model.CampaignPromotionDiscountAmount;
import com.vmops.model.CurrencyValue;
import com.vmops.persistence.CampaignPromotionDiscountAmountDAO;

@Repository
public class CampaignPromotionDiscountAmountDAOImpl extends GenericHibernateDAO<CampaignPromotionDiscountAmount, Long>
        implements CampaignPromotionDiscountAmountDAO {

    @Override
    public List<CampaignPromotionDiscountAmount> findByCampaign(CampaignPromotion campaignPromotion) {
        return list("from CampaignPromotionDiscountAmount where campaignPromotion = ? order by id", campaignPromotion);
    }

    @Override
    public CampaignPromotionDiscountAmount findByCampaignAndCurrency(CampaignPromotion campaignPromotion,
            CurrencyValue currencyValue) {
        // Ordering by id gives a fixed row order if a campaign holds more than one amount in the
        // same currency.
        return first("from CampaignPromotionDiscountAmount where campaignPromotion = ? and currencyValue = ?"
                + " order by id", campaignPromotion, currencyValue);
    }
}
