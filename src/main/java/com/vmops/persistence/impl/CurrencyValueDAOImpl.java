package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.CurrencyValue;
import com.vmops.persistence.CurrencyValueDAO;

@Repository
public class CurrencyValueDAOImpl extends GenericHibernateDAO<CurrencyValue, Long> implements CurrencyValueDAO {

    @Override
    public CurrencyValue findByCurrencyCode(String currencyCode) {
        return first("from CurrencyValue where currencyCode = ?", currencyCode);
    }
}
