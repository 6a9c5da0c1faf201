package com.vmops.internal.service;

import java.util.Map;

import com.citrix.cpbm.platform.spi.BaseConnector;
import com.vmops.model.DeviceFraudDetectionAudit;

/**
 * Judges, from what a device tells about itself, how risky a sign-up, login or payment is.
 */
public interface DeviceFraudDetectionService extends BaseConnector {

    enum ReviewStatus {
        PASS, REVIEW, REJECT, FAIL
    }

    ReviewStatus assessAccountCreationRisk(String accessToken, Map<String, String> accountIdentifiers);

    ReviewStatus assessLoginRisk(String accessToken, Map<String, String> loginIdentifiers);

    ReviewStatus assessPaymentRisk(String accessToken, Map<String, String> paymentIdentifiers);

    boolean isEnabled();

    DeviceFraudDetectionAudit getLastLog(String accountId, String deviceAccountId);
}
