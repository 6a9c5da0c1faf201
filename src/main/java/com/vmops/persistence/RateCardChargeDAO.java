package com.vmops.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.model.CurrencyValue;
import com.vmops.model.ProductBundle;
import com.vmops.model.RateCardCharge;

public interface RateCardChargeDAO extends GenericDAO<RateCardCharge, Long> {

    /**
     * The bundle's charges in the currency, from the newest revision of the bundle that has started by
     * the date.
     */
    List<RateCardCharge> findCharges(ProductBundle productBundle, CurrencyValue currency, Date date);
}
