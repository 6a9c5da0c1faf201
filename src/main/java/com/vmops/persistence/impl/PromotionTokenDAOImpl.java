/*
 * Finds a promotion token by its code.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.PromotionToken;
import com.vmops.persistence.PromotionTokenDAO;

@Repository
public class PromotionTokenDAOImpl extends GenericHibernateDAO<PromotionToken, Long> implements PromotionTokenDAO {

    @Override
    public PromotionToken findByCode(String code) {
        // Ordering by id makes the lowest id win when a code repeats.
        return first("from PromotionToken where code = ? order by id", code);
    }
}
