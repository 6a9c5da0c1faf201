/*
 * Gives service resource types only the shared GenericHibernateDAO operations, with
 * ServiceResourceType as the entity.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.ServiceResourceType;
import com.vmops.persistence.ServiceResourceTypeDAO;

@Repository
public class ServiceResourceTypeDAOImpl extends GenericHibernateDAO<ServiceResourceType, Long> implements ServiceResourceTypeDAO {
}
