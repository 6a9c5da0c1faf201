/*
 * Lists the mediation rules for one usage type, service instance and revision, in id order.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.MediationRule;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceUsageType;
import com.vmops.persistence.MediationRuleDAO;

@Repository
public class MediationRuleDAOImpl extends GenericHibernateDAO<MediationRule, Long> implements MediationRuleDAO {

    @Override
    public List<MediationRule> findAllMediationRules(ServiceUsageType serviceUsageType,
            ServiceInstance serviceInstance, Revision revision) {
        // The arguments bind in the order serviceUsageType, serviceInstance, revision, matching
        // the placeholders, and all three must match.
        return list("from MediationRule where serviceUsageType = ? and serviceInstance = ? and revision = ? order by id",
                serviceUsageType, serviceInstance, revision);
    }
}
