package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.ServiceInstance;
import com.vmops.persistence.ServiceInstanceDao;

@Repository
public class ServiceInstanceDaoImpl extends GenericHibernateDAO<ServiceInstance, Long> implements ServiceInstanceDao {
}
