/*
 * Transactional service bean giving read access to currencies through CurrencyValueDAO: one by
 * currency code, all of them, or only the active ones.
 */
package com.vmops.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.CurrencyValue;
import com.vmops.persistence.CurrencyValueDAO;
import com.vmops.service.CurrencyValueService;

@Service
@Transactional
public class CurrencyValueServiceImpl implements CurrencyValueService {

    @Autowired
    private CurrencyValueDAO currencyValueDAO;

    @Override
    public CurrencyValue locateBYCurrencyCode(String currencyCode) {
        return currencyValueDAO.findByCurrencyCode(currencyCode);
    }

    @Override
    public List<CurrencyValue> getCurrencyValues() {
        return currencyValueDAO.findAll(null);
    }

    @Override
    public List<CurrencyValue> listActiveCurrencies() {
        // Only active currencies get added to a channel's catalog by
        // ChannelServiceImpl.addCurrencyToChannel.
        return currencyValueDAO.findActive();
    }
}
