/*
 * A checked exception with only a message, declared by SequenceService's lookups by name.
 */
package com.vmops.service.external.exception;

public class NoSuchSequenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchSequenceException(String message) {
        super(message);
    }
}
