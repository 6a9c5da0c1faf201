package com.vmops.persistence;

import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceInstanceUsageMarker;

public interface ServiceInstanceUsageMarkerDAO extends GenericDAO<ServiceInstanceUsageMarker, Long> {

    /**
     * The latest marker of the instance, with this marker value if one is given; null without an
     * instance.
     */
    ServiceInstanceUsageMarker find(ServiceInstance serviceInstance, String marker);
}
