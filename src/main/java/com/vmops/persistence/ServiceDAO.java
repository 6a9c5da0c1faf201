package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Service;

public interface ServiceDAO extends GenericDAO<Service, Long> {

    Service getServiceByUuid(String uuid);

    /**
     * All services, by id.
     */
    List<Service> getAllServices();

    List<Service> getServiceByType(String type);

    List<Service> getServiceByServiceName(String serviceName);

    List<Service> getAllServicesByCategory(String category);

    /**
     * The distinct categories of the services of this type, by name.
     */
    List<String> getAllCategories(String type);
}
