package com.vmops.persistence;

import com.vmops.model.ServiceInstance;

public interface ServiceInstanceDao extends GenericDAO<ServiceInstance, Long> {
}
