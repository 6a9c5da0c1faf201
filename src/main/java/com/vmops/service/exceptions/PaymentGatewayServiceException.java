/*
 * A checked exception with only a message; every step of AbstractPaymentGatewayService declares
 * it.
 */
package com.vmops.service.exceptions;

public class PaymentGatewayServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PaymentGatewayServiceException(String message) {
        super(message);
    }
}
