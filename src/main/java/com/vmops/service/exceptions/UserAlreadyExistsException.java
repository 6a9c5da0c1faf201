/*
 * A checked exception with only a message; RegistrationService's registration calls declare it.
 */
package com.vmops.service.exceptions;

public class UserAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserAlreadyExistsException(String message) {
        super(message);
    }
}
