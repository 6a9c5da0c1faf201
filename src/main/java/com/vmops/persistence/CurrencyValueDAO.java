package com.vmops.persistence;

import com.vmops.model.CurrencyValue;

public interface CurrencyValueDAO extends GenericDAO<CurrencyValue, Long> {

    CurrencyValue findByCurrencyCode(String currencyCode);
}
