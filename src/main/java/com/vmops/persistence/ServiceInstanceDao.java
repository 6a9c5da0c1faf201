package com.vmops.persistence;

import java.util.List;

import com.vmops.model.ServiceInstance;

public interface ServiceInstanceDao extends GenericDAO<ServiceInstance, Long> {

    /**
     * The instances whose service has this category and type; a null argument is no filter.
     */
    List<ServiceInstance> getAllServiceInstances(String category, String type);

    /**
     * The id of the instance with this uuid, or null.
     */
    Long getInstanceId(String uuid);

    /**
     * The number of instances of the service.
     */
    Long getServiceInstanceCount(Long serviceId);

    ServiceInstance getServiceInstance(String uuid);
}
