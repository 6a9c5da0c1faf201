package com.vmops.service;

import java.util.List;

import com.citrix.cpbm.platform.model.UsageData;

/**
 * The usage job's step that keeps subscriptions in line with the resources the usage is of. A run
 * is preProcess, map for each batch of usage records, then postProcess.
 */
public interface SubscriptionHandler {

    void preProcess();

    /**
     * Finds the subscription each record's resource belongs to; creates, changes or re-attaches
     * subscriptions where the resource is not covered as it is now.
     */
    void map(List<UsageData> usageData);

    void postProcess();
}
