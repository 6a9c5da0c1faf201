/*
 * Lists tenant promotions for a promotion token, either all of them or only those active now.
 */
package com.vmops.persistence.impl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.PromotionToken;
import com.vmops.model.TenantPromotion;
import com.vmops.persistence.TenantPromotionDAO;

@Repository
public class TenantPromotionDAOImpl extends GenericHibernateDAO<TenantPromotion, Long> implements TenantPromotionDAO {

    @Override
    public List<TenantPromotion> findActivePromotionByPromotionToken(PromotionToken promotionToken) {
        // One timestamp serves both bounds, so the window is checked at a single instant. A
        // promotion is active from its startDate, inclusive, until its endDate, exclusive, and a
        // null endDate never ends.
        Date now = new Date();
        return list("from TenantPromotion where promotionToken = ? and startDate <= ?"
                + " and (endDate is null or endDate > ?) order by id", promotionToken, now, now);
    }

    @Override
    public List<TenantPromotion> findByPromotionToken(PromotionToken promotionToken) {
        return list("from TenantPromotion where promotionToken = ? order by id", promotionToken);
    }
}
