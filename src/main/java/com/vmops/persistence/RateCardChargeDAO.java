package com.vmops.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.model.Channel;
import com.vmops.model.CurrencyValue;
import com.vmops.model.ProductBundle;
import com.vmops.model.RateCardCharge;

public interface RateCardChargeDAO extends GenericDAO<RateCardCharge, Long> {

    /**
     * The bundle's charges in the currency, from the newest revision of the bundle that has started by
     * the date among the channel's revisions (those of no channel when the channel is null).
     */
    List<RateCardCharge> findCharges(ProductBundle productBundle, Channel channel, CurrencyValue currency, Date date);
}
