/*
 * Looks up currencies: one by its code, all of them, or only the active ones.
 */
package com.vmops.service;

import java.util.List;

import com.vmops.model.CurrencyValue;

public interface CurrencyValueService {

    CurrencyValue locateBYCurrencyCode(String currencyCode);

    List<CurrencyValue> getCurrencyValues();

    List<CurrencyValue> listActiveCurrencies();
}
