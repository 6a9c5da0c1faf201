/*
 * Adds lookup of a promotion token by its code to the generic DAO.
 */
package com.vmops.persistence;

import com.vmops.model.PromotionToken;

public interface PromotionTokenDAO extends GenericDAO<PromotionToken, Long> {

    PromotionToken findByCode(String code);
}
