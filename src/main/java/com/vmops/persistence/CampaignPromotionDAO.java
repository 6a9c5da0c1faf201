/*
 * Data access for campaign promotions, with only the generic operations.
 */
package com.vmops.persistence;

import com.vmops.model.CampaignPromotion;

public interface CampaignPromotionDAO extends GenericDAO<CampaignPromotion, Long> {
}
