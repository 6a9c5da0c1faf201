package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.ServiceInstanceConfig;
import com.vmops.persistence.ServiceInstanceConfigurationDAO;

@Repository
public class ServiceInstanceConfigurationDAOImpl extends GenericHibernateDAO<ServiceInstanceConfig, Long> implements ServiceInstanceConfigurationDAO {
}
