/*
 * As a platform Connector, reads and replaces a tenant's billing address and credit card at the
 * gateway, and tells whether the tenant has an account there.
 */
package com.vmops.internal.service;

import com.citrix.cpbm.platform.spi.Connector;
import com.vmops.model.Address;
import com.vmops.model.CreditCard;
import com.vmops.model.Tenant;
import com.vmops.service.exceptions.PaymentGatewayServiceException;

/**
 * The payment gateway that holds the tenants' cards and billing addresses.
 */
public interface PaymentGatewayService extends Connector {

    Address getBillingAddress(Tenant tenant);

    CreditCard getCreditCard(Tenant tenant);

    /**
     * The two update methods return the tenant and report gateway failures with
     * PaymentGatewayServiceException; the getters and the existence check declare no checked
     * exception.
     */
    Tenant updateBillingAddress(Tenant tenant, Address billingAddress) throws PaymentGatewayServiceException;

    Tenant updateCreditCard(Tenant tenant, CreditCard creditCard) throws PaymentGatewayServiceException;

    boolean isAccountExistInPaymentGateway(Tenant tenant);
}
