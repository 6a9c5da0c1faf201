package com.vmops.persistence;

import java.util.List;

import com.vmops.model.MediationRule;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceUsageType;

public interface MediationRuleDAO extends GenericDAO<MediationRule, Long> {

    /**
     * The rules of the usage type on the service instance in the revision.
     */
    List<MediationRule> findAllMediationRules(ServiceUsageType serviceUsageType, ServiceInstance serviceInstance,
            Revision revision);
}
