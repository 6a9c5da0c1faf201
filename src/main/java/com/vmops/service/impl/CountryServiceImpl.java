/*
 * Transactional service bean that answers country look-ups by ISD dialing code by delegating
 * straight to CountryDAO and returning the list of countries the DAO finds for that code.
 */
package com.vmops.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.Country;
import com.vmops.persistence.CountryDAO;
import com.vmops.service.CountryService;

@Service
@Transactional
public class CountryServiceImpl implements CountryService {

    @Autowired
    private CountryDAO countryDAO;

    @Override
    public List<Country> locateCountryByIsdCode(String isdCode) {
        return countryDAO.findByIsdCode(isdCode);
    }
}
