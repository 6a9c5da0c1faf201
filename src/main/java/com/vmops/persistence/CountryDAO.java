/*
 * Data access for countries, listing every country that shares an ISD code.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Country;

public interface CountryDAO extends GenericDAO<Country, Long> {

    List<Country> findByIsdCode(String isdCode);
}
