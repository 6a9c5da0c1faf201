package com.vmops.internal.service;

/**
 * The subscriptions of tenants to product bundles.
 */
public interface SubscriptionService {
}
