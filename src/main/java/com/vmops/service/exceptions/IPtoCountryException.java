/*
 * A checked exception carrying only a message; callers must catch or declare it.
 */
package com.vmops.service.exceptions;

public class IPtoCountryException extends Exception {

    private static final long serialVersionUID = 1L;

    public IPtoCountryException(String message) {
        super(message);
    }
}
