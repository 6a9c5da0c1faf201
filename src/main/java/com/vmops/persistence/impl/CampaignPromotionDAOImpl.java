/*
 * Gives generic Hibernate DAO access to campaign promotions as a Spring repository, with no added
 * queries.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.CampaignPromotion;
import com.vmops.persistence.CampaignPromotionDAO;

@Repository
public class CampaignPromotionDAOImpl extends GenericHibernateDAO<CampaignPromotion, Long> implements CampaignPromotionDAO {
}
