/*
 * Finds a currency by its code and lists the active currencies in id order.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.CurrencyValue;
import com.vmops.persistence.CurrencyValueDAO;

@Repository
public class CurrencyValueDAOImpl extends GenericHibernateDAO<CurrencyValue, Long> implements CurrencyValueDAO {

    @Override
    public CurrencyValue findByCurrencyCode(String currencyCode) {
        return first("from CurrencyValue where currencyCode = ?", currencyCode);
    }

    @Override
    public List<CurrencyValue> findActive() {
        // Only currencies flagged active are listed, while inactive ones stay reachable through
        // findByCurrencyCode.
        return list("from CurrencyValue where active = true order by id");
    }
}
