package com.vmops.service.exceptions;

/**
 * The code given for a trial account names no running trial campaign.
 */
public class TrialCodeInvalidException extends Exception {

    private static final long serialVersionUID = 1L;

    public TrialCodeInvalidException(String message) {
        super(message);
    }
}
