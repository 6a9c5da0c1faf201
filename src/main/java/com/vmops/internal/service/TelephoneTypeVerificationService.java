package com.vmops.internal.service;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.citrix.cpbm.platform.spi.BaseConnector;
import com.vmops.service.exceptions.TelephoneVerificationServiceException;

/**
 * Tells whether a phone number is of a type the portal accepts.
 */
public interface TelephoneTypeVerificationService extends BaseConnector {

    List<String> getAllowedTypes();

    Map<String, String> verifyPhoneType(String countryCode, String phoneNumber, Locale locale)
            throws TelephoneVerificationServiceException;
}
