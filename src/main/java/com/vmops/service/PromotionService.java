package com.vmops.service;

import java.util.List;

import com.vmops.model.CampaignPromotion;
import com.vmops.model.CampaignPromotionDiscountAmount;
import com.vmops.model.Channel;

public interface PromotionService {

    /**
     * Saves the campaign with its discount amounts and the channels it runs in; its promo code, if any, becomes a
     * promotion token.
     */
    CampaignPromotion createCampaignPromotion(CampaignPromotion campaignPromotion,
            List<CampaignPromotionDiscountAmount> discountAmounts, List<Channel> channels);
}
