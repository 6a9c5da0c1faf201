/*
 * Queries services by uuid, type, name or category and lists the distinct categories of a type;
 * the service lists come in id order.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Service;
import com.vmops.persistence.ServiceDAO;

@Repository
public class ServiceDAOImpl extends GenericHibernateDAO<Service, Long> implements ServiceDAO {

    @Override
    public Service getServiceByUuid(String uuid) {
        // Returns null for an unknown uuid.
        return first("from Service where uuid = ?", uuid);
    }

    @Override
    public List<Service> getAllServices() {
        return list("from Service order by id");
    }

    @Override
    public List<Service> getServiceByType(String type) {
        return list("from Service where type = ? order by id", type);
    }

    @Override
    public List<Service> getServiceByServiceName(String serviceName) {
        return list("from Service where serviceName = ? order by id", serviceName);
    }

    @Override
    public List<Service> getAllServicesByCategory(String category) {
        return list("from Service where category = ? order by id", category);
    }

    @Override
    public List<String> getAllCategories(String type) {
        // Selects a single column, so the list holds category strings rather than Service
        // entities. distinct drops repeats, and the list is sorted by category.
        return list("select distinct category from Service where type = ? order by category", type);
    }
}
