package com.vmops.usage.mediation;

import java.util.List;
import java.util.Map;

import com.citrix.cpbm.platform.model.ProductUsageData;
import com.citrix.cpbm.platform.model.UsageData;

/**
 * Turns usage records into usage of products.
 */
public interface MediationStrategy {

    /**
     * The product usage of each record, in the order given; an empty list for a record no product
     * takes.
     */
    Map<UsageData, List<ProductUsageData>> mediate(List<UsageData> usageDataList);
}
