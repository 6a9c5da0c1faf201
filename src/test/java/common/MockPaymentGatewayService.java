/*
 * Stands in for a payment gateway on top of AbstractPaymentGatewayService. Billing address and
 * card lookups return fixed values. Updates store a fresh random profile id as a tenant custom
 * field, and a tenant counts as existing in the gateway when that field has a non-empty value. The
 * protected do* hooks return scripted outcomes: capture with authorization is keyed on special
 * amounts, and authorization succeeds only for tenant id 2.
 */
package common;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.citrix.cpbm.platform.spi.AccountLifecycleHandler;
import com.citrix.cpbm.platform.spi.UserLifecycleHandler;
import com.vmops.internal.service.CustomFieldService;
import com.vmops.internal.service.PaymentGatewayService;
import com.vmops.model.Address;
import com.vmops.model.CreditCard;
import com.vmops.model.CustomField;
import com.vmops.model.Tenant;
import com.vmops.service.exceptions.PaymentGatewayServiceException;
import com.vmops.service.impl.AbstractPaymentGatewayService;

import java.math.BigDecimal;
import java.util.UUID;

import org.easymock.EasyMock;
import org.springframework.beans.factory.annotation.Autowired;

public class MockPaymentGatewayService extends AbstractPaymentGatewayService implements PaymentGatewayService {

	/**
	 * Not final, because updateBillingAddress replaces it. Being static, the new address is then
	 * returned for every tenant and for later tests in the same JVM.
	 */
	private static Address VALID_BILLING_ADDRESS = new Address("52 Vexford Lane", null, "Anaheim", "California",
			"92808", "US");
	/**
	 * The card is built at class load with the original address, so reassigning
	 * VALID_BILLING_ADDRESS later does not change the address the card was given.
	 */
	private static final CreditCard VALID_CREDIT_CARD = new CreditCard("VISA", "4111111111111111", 12, 2011, null,
			"Firstly Lastly", VALID_BILLING_ADDRESS);
	/**
	 * Name of the custom field that holds the profile id; the update methods write it and
	 * isAccountExistInPaymentGateway reads it.
	 */
	private static final String PAYMENT_GATEWAY_PROFILE_ID = "paymentGateway.profileId";
        /**
         * doCaptureWithAuthorization compares these through BigDecimal.longValue, which drops any
         * fraction, so an amount of 1010.75 also matches the exception amount.
         */
        public static final long TRANSACTION_FAILED_AMOUNT = -123;
        public static final long TRANSACTION_DELAYED_AMOUNT = 20003;
        public static final long TRANSACTION_EXCEPTION_AMOUNT = 1010;

	private AccountLifecycleHandler accountLifecycleHandler = EasyMock.createMock(AccountLifecycleHandler.class);
	private UserLifecycleHandler userLifecycleHandler = EasyMock.createMock(UserLifecycleHandler.class);

	@Autowired
	private CustomFieldService customFieldService;

	@Override
	public Address getBillingAddress(Tenant tenant) {
		return VALID_BILLING_ADDRESS;
	}

	@Override
	public CreditCard getCreditCard(Tenant tenant) {
		return VALID_CREDIT_CARD;
	}

	@Override
	public Tenant updateBillingAddress(Tenant tenant, Address billingAddress) throws PaymentGatewayServiceException {
		VALID_BILLING_ADDRESS = billingAddress;
		// Each call writes a new random id, so after any billing or card update the tenant counts
		// as existing in the gateway.
		customFieldService.updateOrCreateCustomField(PAYMENT_GATEWAY_PROFILE_ID, UUID.randomUUID().toString(), tenant);
		return tenant;
	}

	@Override
	public Tenant updateCreditCard(Tenant tenant, CreditCard creditCard) throws PaymentGatewayServiceException {
		customFieldService.updateOrCreateCustomField(PAYMENT_GATEWAY_PROFILE_ID, UUID.randomUUID().toString(), tenant);
		return tenant;
	}

	@Override
	public boolean isAccountExistInPaymentGateway(Tenant tenant) {
		CustomField cField = customFieldService.findCustomFieldByName(PAYMENT_GATEWAY_PROFILE_ID, tenant);
		// A missing field, a null value and an empty string all mean the tenant has no gateway
		// profile.
		if (cField == null || cField.getValue() == null || cField.getValue().isEmpty()) {
			return false;
		}

		return true;
	}

	@Override
	public AccountLifecycleHandler getAccountLifeCycleHandler() {
		return accountLifecycleHandler;
	}

	@Override
	public UserLifecycleHandler getUserLifeCycleHandler() {
		return userLifecycleHandler;
	}

	@Override
	public void setServiceInstanceConfiguration(ServiceInstanceConfiguration serviceInstanceConfiguration) {
		
	}

	@Override
	public boolean getStatus() {
		return false;
	}

    @Override
    protected Status doAuthorize(Tenant tenant, BigDecimal amount) throws PaymentGatewayServiceException {
        // Only the tenant with id 2 is authorized, with response code 200. Every other tenant gets
        // a null Status.
        if (tenant.getId() == 2) {
            return new Status("transactionHandle", amount, "200");
        } else {
            return null;
        }
    }

    @Override
    protected Status doCancelAuthorization(Tenant tenant, String paymentTransactionId, BigDecimal amount) throws PaymentGatewayServiceException {
        return null;
    }

    @Override
    protected Status doCaptureForExistingAuthorization(Tenant tenant, String paymentTransactionId, BigDecimal amount) throws PaymentGatewayServiceException {
        return null;
    }

    @Override
    protected Status doCaptureWithAuthorization(Tenant tenant, BigDecimal amount) throws PaymentGatewayServiceException {
        // The default outcome is handle abcd with code 101. An amount of -123 yields an empty
        // handle with code 101, and 20003 yields the same as the default. An amount of 1010 throws
        // an unchecked RuntimeException, not a PaymentGatewayServiceException.
        Status status = new Status("abcd", amount,"101");

        if(amount.longValue() == TRANSACTION_FAILED_AMOUNT){
            status = new Status("",amount,"101");
        }
        else if(amount.longValue() == TRANSACTION_DELAYED_AMOUNT){
            status = new Status("abcd",amount,"101");
        }
        else if(amount.longValue() == TRANSACTION_EXCEPTION_AMOUNT){
            throw new RuntimeException("error occured");
        }        
        return status;
    }

    @Override
    protected Status doChargeback(Tenant tenant, String transactionHandle, BigDecimal amount) throws PaymentGatewayServiceException {
        // Echoes the given handle and amount back with a fixed response code.
        return new Status(transactionHandle,amount,"test");
    }

	@Override
	public String getServiceUUID() {
		return null;
	}

	@Override
	public String getServiceInstanceUUID() {
		return null;
	}

	@Override
	public ServiceInstanceConfiguration getServiceInstanceConfiguration() {
		return null;
	}

}
