/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.vmops.service.exceptions;

public class NoSuchChannelException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSuchChannelException(String message) {
        super(message);
    }
}
