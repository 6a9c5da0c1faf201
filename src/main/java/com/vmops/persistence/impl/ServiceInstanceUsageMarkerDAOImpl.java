/*
 * Finds the newest usage marker of a service instance, optionally limited to one marker value.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceInstanceUsageMarker;
import com.vmops.persistence.ServiceInstanceUsageMarkerDAO;

@Repository
public class ServiceInstanceUsageMarkerDAOImpl extends GenericHibernateDAO<ServiceInstanceUsageMarker, Long>
        implements ServiceInstanceUsageMarkerDAO {

    @Override
    public ServiceInstanceUsageMarker find(ServiceInstance serviceInstance, String marker) {
        // With no instance there can be no marker, so null is returned without running a query.
        if (serviceInstance == null) {
            return null;
        }
        if (marker == null) {
            // With no marker value, the marker with the highest id for the instance is returned,
            // whatever its value.
            return first("from ServiceInstanceUsageMarker where serviceInstance = ? order by id desc", serviceInstance);
        }
        return first("from ServiceInstanceUsageMarker where serviceInstance = ? and marker = ? order by id desc",
                serviceInstance, marker);
    }
}
