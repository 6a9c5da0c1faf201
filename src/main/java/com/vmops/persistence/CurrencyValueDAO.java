/*
 * Data access for currencies: lookup by currency code, and a list of the active ones.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.CurrencyValue;

public interface CurrencyValueDAO extends GenericDAO<CurrencyValue, Long> {

    CurrencyValue findByCurrencyCode(String currencyCode);

    List<CurrencyValue> findActive();
}
