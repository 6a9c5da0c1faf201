/*
 * Stores a new campaign promotion along with the records that hang off it. The given channels join
 * its channel set before it is saved. Each discount amount is then pointed at it and saved, and a
 * promotion token is saved when it has a promo code. All of this runs in one transaction, and the
 * same object is returned.
 */
package com.vmops.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.CampaignPromotion;
import com.vmops.model.CampaignPromotionDiscountAmount;
import com.vmops.model.Channel;
import com.vmops.model.PromotionToken;
import com.vmops.persistence.CampaignPromotionDAO;
import com.vmops.persistence.CampaignPromotionDiscountAmountDAO;
import com.vmops.persistence.PromotionTokenDAO;
import com.vmops.service.PromotionService;

@Service
@Transactional
public class PromotionServiceImpl implements PromotionService {

    @Autowired
    private CampaignPromotionDAO campaignPromotionDAO;

    @Autowired
    private CampaignPromotionDiscountAmountDAO campaignPromotionDiscountAmountDAO;

    @Autowired
    private PromotionTokenDAO promotionTokenDAO;

    @Override
    public CampaignPromotion createCampaignPromotion(CampaignPromotion campaignPromotion,
            List<CampaignPromotionDiscountAmount> discountAmounts, List<Channel> channels) {
        // A null channel list or discount list is skipped rather than failing, and an empty list
        // adds nothing.
        if (channels != null) {
            campaignPromotion.getChannels().addAll(channels);
        }
        // The promotion is saved first because the discount amounts and the token below refer to
        // it.
        campaignPromotionDAO.save(campaignPromotion);
        if (discountAmounts != null) {
            for (CampaignPromotionDiscountAmount discountAmount : discountAmounts) {
                discountAmount.setCampaignPromotion(campaignPromotion);
                campaignPromotionDiscountAmountDAO.save(discountAmount);
            }
        }
        // No token is written when there is no promo code; otherwise the token copies the
        // promotion's code and creator.
        if (campaignPromotion.getPromoCode() != null) {
            PromotionToken token = new PromotionToken();
            token.setCode(campaignPromotion.getPromoCode());
            token.setCampaignPromotion(campaignPromotion);
            token.setCreateBy(campaignPromotion.getCreateBy());
            promotionTokenDAO.save(token);
        }
        return campaignPromotion;
    }
}
