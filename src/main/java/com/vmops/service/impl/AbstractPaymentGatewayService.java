/*
 * Declares five protected gateway steps that each concrete payment gateway fills in: authorize,
 * cancel an authorization, capture against an earlier authorization, authorize and capture at
 * once, and charge back. Each step reports the gateway's answer as a Status or fails with the
 * checked PaymentGatewayServiceException.
 */
package com.vmops.service.impl;

import java.math.BigDecimal;

import com.vmops.internal.service.PaymentGatewayService;
import com.vmops.model.Tenant;
import com.vmops.service.exceptions.PaymentGatewayServiceException;

/**
 * A payment gateway; each kind of gateway supplies the calls of its own interface.
 */
public abstract class AbstractPaymentGatewayService implements PaymentGatewayService {

    /**
     * What the gateway answered to a transaction.
     */
    public static class Status {

        private final String transactionHandle;

        private final BigDecimal amount;

        private final String code;

        /**
         * All three values are final and set only here, so a Status cannot change after it is
         * built.
         */
        public Status(String transactionHandle, BigDecimal amount, String code) {
            this.transactionHandle = transactionHandle;
            this.amount = amount;
            this.code = code;
        }
    }

    protected abstract Status doAuthorize(Tenant tenant, BigDecimal amount) throws PaymentGatewayServiceException;

    /**
     * Cancelling, and capturing against an existing authorization, take an earlier transaction's
     * id together with the amount.
     */
    protected abstract Status doCancelAuthorization(Tenant tenant, String paymentTransactionId, BigDecimal amount)
            throws PaymentGatewayServiceException;

    protected abstract Status doCaptureForExistingAuthorization(Tenant tenant, String paymentTransactionId,
            BigDecimal amount) throws PaymentGatewayServiceException;

    /**
     * Unlike doCaptureForExistingAuthorization, this step takes no transaction id, only the tenant
     * and the amount.
     */
    protected abstract Status doCaptureWithAuthorization(Tenant tenant, BigDecimal amount)
            throws PaymentGatewayServiceException;

    protected abstract Status doChargeback(Tenant tenant, String transactionHandle, BigDecimal amount)
            throws PaymentGatewayServiceException;
}
