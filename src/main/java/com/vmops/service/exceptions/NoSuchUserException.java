/*
 * A checked exception, so callers must catch or declare it; it takes a message, a cause, or both,
 * and a lone cause supplies the message.
 */
package com.vmops.service.exceptions;

public class NoSuchUserException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchUserException(String message) {
        super(message);
    }

    public NoSuchUserException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoSuchUserException(Throwable cause) {
        super(cause);
    }
}
