/*
 * Finds the tenant promotions tied to a promotion token, either all of them or only those in
 * effect now.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.PromotionToken;
import com.vmops.model.TenantPromotion;

public interface TenantPromotionDAO extends GenericDAO<TenantPromotion, Long> {

    /**
     * The token's promotions in effect now.
     */
    List<TenantPromotion> findActivePromotionByPromotionToken(PromotionToken promotionToken);

    /**
     * All of the token's promotions, whether or not they are in effect.
     */
    List<TenantPromotion> findByPromotionToken(PromotionToken promotionToken);
}
