package com.vmops.service.exceptions;

/**
 * A ticket operation was refused or failed.
 */
public class TicketServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TicketServiceException(String message) {
        super(message);
    }
}
