package com.vmops.persistence;

import java.util.List;

import com.vmops.model.MediationRule;
import com.vmops.model.MediationRuleDiscriminator;
import com.vmops.model.Product;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceUsageType;
import com.vmops.portal.config.SearchParams;

public interface ProductDAO extends GenericDAO<Product, Long> {

    /**
     * The rule with this id; throws ObjectRetrievalFailureException if there is none.
     */
    MediationRule findMediationRule(Long id);

    /**
     * The rule discriminator with this id; throws ObjectRetrievalFailureException if there is none.
     */
    MediationRuleDiscriminator findMediationRuleDiscriminator(Long id);

    /**
     * The products that have mediation rules in the revision, optionally only on the service
     * instance, for the usage type, with a name like the pattern; a null argument is no filter.
     */
    List<Product> listProductsForTheRevisionGiven(ServiceInstance serviceInstance, ServiceUsageType serviceUsageType,
            Revision revision, String namePattern, SearchParams searchParams);
}
