/*
 * Finds countries by ISD code; a list, since several can share one.
 */
package com.vmops.service;

import java.util.List;

import com.vmops.model.Country;

public interface CountryService {

    List<Country> locateCountryByIsdCode(String isdCode);
}
