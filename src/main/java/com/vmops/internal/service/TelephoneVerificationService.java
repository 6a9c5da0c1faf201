package com.vmops.internal.service;

import com.citrix.cpbm.platform.spi.BaseConnector;
import com.vmops.service.exceptions.TelephoneVerificationServiceException;

/**
 * Verifies a phone number by calling it or sending it a PIN.
 */
public interface TelephoneVerificationService extends BaseConnector {

    boolean isEnabled();

    /**
     * Starts a call that reads the PIN out; gives the reference of the request.
     */
    String requestCall(String countryCode, String phoneNumber, String pin)
            throws TelephoneVerificationServiceException;

    String requestSMS(String countryCode, String phoneNumber, String pin) throws TelephoneVerificationServiceException;

    String getRequestStatus(String requestRefId, String pin) throws TelephoneVerificationServiceException;
}
