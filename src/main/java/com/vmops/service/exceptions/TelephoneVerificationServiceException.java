/*
 * A checked exception carrying only a message; callers must handle or declare it.
 */
package com.vmops.service.exceptions;

public class TelephoneVerificationServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public TelephoneVerificationServiceException(String message) {
        super(message);
    }
}
