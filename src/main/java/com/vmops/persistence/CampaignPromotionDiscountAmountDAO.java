/*
 * Data access for a campaign's discount amounts, which are kept per currency. It lists all amounts
 * of a campaign, or fetches the one for a given campaign and currency.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.CampaignPromotion;
import com.vmops.model.CampaignPromotionDiscountAmount;
import com.vmops.model.CurrencyValue;

public interface CampaignPromotionDiscountAmountDAO extends GenericDAO<CampaignPromotionDiscountAmount, Long> {

    List<CampaignPromotionDiscountAmount> findByCampaign(CampaignPromotion campaignPromotion);

    CampaignPromotionDiscountAmount findByCampaignAndCurrency(CampaignPromotion campaignPromotion,
            CurrencyValue currencyValue);
}
