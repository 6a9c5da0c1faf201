/*
 * Lists the configurations that a given channel made for one service instance.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Channel;
import com.vmops.model.ServiceInstanceConfig;
import com.vmops.persistence.ServiceInstanceConfigurationDAO;

@Repository
public class ServiceInstanceConfigurationDAOImpl extends GenericHibernateDAO<ServiceInstanceConfig, Long> implements ServiceInstanceConfigurationDAO {

    @Override
    public List<ServiceInstanceConfig> findByChannel(Channel channel, String serviceInstanceUuid) {
        // The configurer is matched by class name and id, so only configurers that are Channels
        // count. channel must not be null, because its id is read.
        return list("from ServiceInstanceConfig where serviceInstanceConfigurer.class = ?"
                + " and serviceInstanceConfigurer.id = ? and serviceInstance.uuid = ? order by id", Channel.class.getName(),
                channel.getId(), serviceInstanceUuid);
    }
}
