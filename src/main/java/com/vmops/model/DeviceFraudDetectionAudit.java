package com.vmops.model;

/**
 * What the device fraud detection service last recorded about an account.
 */
public class DeviceFraudDetectionAudit {
}
