/*
 * An unchecked exception taking a message, a cause, or both; given only a cause, the message is
 * the cause's toString().
 */
package com.vmops.service.exceptions;

public class NoSuchTenantException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSuchTenantException(String message) {
        super(message);
    }

    public NoSuchTenantException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoSuchTenantException(Throwable cause) {
        super(cause);
    }
}
