package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Channel;
import com.vmops.model.ServiceInstanceConfig;

public interface ServiceInstanceConfigurationDAO extends GenericDAO<ServiceInstanceConfig, Long> {

    /**
     * The values the channel set for itself on the service instance.
     */
    List<ServiceInstanceConfig> findByChannel(Channel channel, String serviceInstanceUuid);
}
