/*
 * Finds the rate card charges in force for a product bundle on a date. It first picks the bundle
 * revision whose revision started latest at or before the date on the given channel, then returns
 * that revision's charges in the wanted currency.
 */
package com.vmops.persistence.impl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Channel;
import com.vmops.model.CurrencyValue;
import com.vmops.model.ProductBundle;
import com.vmops.model.ProductBundleRevision;
import com.vmops.model.RateCardCharge;
import com.vmops.persistence.RateCardChargeDAO;

@Repository
public class RateCardChargeDAOImpl extends GenericHibernateDAO<RateCardCharge, Long> implements RateCardChargeDAO {

    @Override
    public List<RateCardCharge> findCharges(ProductBundle productBundle, Channel channel, CurrencyValue currency,
            Date date) {
        // The array matches the placeholders: with no channel the query uses is null and takes two
        // values, otherwise the channel is a third value.
        Object[] params = channel == null ? new Object[] { productBundle, date } : new Object[] { productBundle, date,
                channel };
        // With revisions starting at times 10 and 20 and a date of 15, the one starting at 10 is
        // chosen; equal start dates fall back to the highest id.
        ProductBundleRevision productBundleRevision = first("from ProductBundleRevision where productBundle = ?"
                + " and revision.startDate <= ? and revision.channel " + (channel == null ? "is null" : "= ?")
                + " order by revision.startDate desc, id desc", params);
        if (productBundleRevision == null) {
            // When no revision is in force yet, the result is an empty list, not null.
            return Collections.emptyList();
        }
        return list("from RateCardCharge where productBundleRevision = ? and currencyValue = ? order by id",
                productBundleRevision, currency);
    }
}
