/*
 * Looks up service instances: it gives lists filtered by the owning service's category and type,
 * and single lookups by uuid that return the entity, its id or a count.
 */
package com.vmops.persistence.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.ServiceInstance;
import com.vmops.persistence.ServiceInstanceDao;

@Repository
public class ServiceInstanceDaoImpl extends GenericHibernateDAO<ServiceInstance, Long> implements ServiceInstanceDao {

    @Override
    public List<ServiceInstance> getAllServiceInstances(String category, String type) {
        // 1 = 1 lets each optional filter start with " and". A null category or type drops that
        // filter, so with both null every instance is listed.
        StringBuilder hql = new StringBuilder("from ServiceInstance where 1 = 1");
        List<Object> params = new ArrayList<Object>();
        if (category != null) {
            hql.append(" and service.category = ?");
            params.add(category);
        }
        if (type != null) {
            hql.append(" and service.type = ?");
            params.add(type);
        }
        return list(hql.append(" order by id").toString(), params.toArray());
    }

    @Override
    public Long getInstanceId(String uuid) {
        // Selects only the id, so a missing uuid gives null rather than an exception.
        return first("select id from ServiceInstance where uuid = ?", uuid);
    }

    @Override
    public Long getServiceInstanceCount(Long serviceId) {
        // A count query yields one row, so first returns that Long, which is 0 when no instance
        // uses the service.
        return first("select count(*) from ServiceInstance where service.id = ?", serviceId);
    }

    @Override
    public ServiceInstance getServiceInstance(String uuid) {
        return first("from ServiceInstance where uuid = ?", uuid);
    }
}
