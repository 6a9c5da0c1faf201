/*
 * Stands in for the device fraud detection service in tests. Account-creation checks return PASS
 * unless the static flag is on; then the numeric zip code in the account identifiers picks REVIEW,
 * REJECT or FAIL. Login and payment checks return null, and the service always reports itself
 * enabled. Its configuration carries two instance properties that share one object whose value is
 * test.
 */
package common;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceProperty;
import com.vmops.internal.service.DeviceFraudDetectionService;
import com.vmops.model.DeviceFraudDetectionAudit;

import java.util.HashMap;
import java.util.Map;

/**
 * Mock service for device fraud detection service. Returns PASS unless flag
 * is set, in which case the account zip code selects the review status.
 * 
 */
public class MockDeviceFraudDetectionService implements DeviceFraudDetectionService {

    /**
     * Static and mutable, so setting it in one test changes every instance until it is set back to
     * false.
     */
    public static boolean flag = false;

    public ReviewStatus assessAccountCreationRisk(String accessToken,
            Map<String, String> accountIdentifiers) {
        if (flag) {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric zip, and
            // that includes a null map entry. Zip 1 gives REVIEW, 2 gives REJECT and 3 gives FAIL.
            // Any other number, such as 92808, falls through to PASS.
            switch (Integer.parseInt(accountIdentifiers.get("account_address_zip"))) {
                case 1:
                    return ReviewStatus.REVIEW;
                case 2:
                    return ReviewStatus.REJECT;
                case 3:
                    return ReviewStatus.FAIL;
            }
        }
        return ReviewStatus.PASS;
    }

    @Override
    public ReviewStatus assessLoginRisk(String accessToken, Map<String, String> loginIdentifiers) {
        return null;
    }

    @Override
    public ReviewStatus assessPaymentRisk(String accessToken, Map<String, String> paymentIdentifiers) {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

	@Override
	public DeviceFraudDetectionAudit getLastLog(String accountId, String deviceAccountId) {
		return new DeviceFraudDetectionAudit();
	}

	@Override
	public void setServiceInstanceConfiguration(ServiceInstanceConfiguration serviceInstanceConfiguration) {
		
	}

	@Override
	public boolean getStatus() {
		return false;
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
		
		ServiceInstanceConfiguration sic=new ServiceInstanceConfiguration();
		Map<String,ServiceInstanceProperty> instanceProperties=new HashMap<String,ServiceInstanceProperty>();
		ServiceInstanceProperty sip = new ServiceInstanceProperty();
		sip.setValue("test");
		// Both keys map to the same ServiceInstanceProperty instance, so changing the value
		// through one key also changes it for the other.
		instanceProperties.put("profilinghost", sip);
		instanceProperties.put("orgid", sip);
		sic.setInstanceProperties(instanceProperties);
		return sic;
	}
}
