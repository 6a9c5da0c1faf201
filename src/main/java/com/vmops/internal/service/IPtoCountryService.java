package com.vmops.internal.service;

import com.citrix.cpbm.platform.spi.BaseConnector;
import com.vmops.service.exceptions.IPtoCountryException;

/**
 * Finds the country an IP address is in.
 */
public interface IPtoCountryService extends BaseConnector {

    String getCountryCode(String ipAddress) throws IPtoCountryException;
}
