package com.vmops.service.exceptions;

/**
 * A cloud service instance failed a request.
 */
public class CloudServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CloudServiceException(String message) {
        super(message);
    }
}
