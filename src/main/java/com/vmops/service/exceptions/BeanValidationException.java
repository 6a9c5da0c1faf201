package com.vmops.service.exceptions;

import java.util.List;

/**
 * A bean to be saved broke its constraints.
 */
public class BeanValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BeanValidationException(List<String> errorMessages) {
        super(errorMessages.toString());
    }
}
