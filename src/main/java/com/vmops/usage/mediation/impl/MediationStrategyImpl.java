/*
 * Maps each usage record to product amounts by the mediation rules of the current catalog
 * revision. mediate reads the revision once, and for each record findRules picks the rules of its
 * service instance and usage type. matches then filters those rules by the record's attributes,
 * and convert turns the raw amount into each kept rule's product amount. The result keeps the
 * input order, and every record gets an entry even when no rule applies.
 */
package com.vmops.usage.mediation.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.platform.model.ProductUsageData;
import com.citrix.cpbm.platform.model.UsageData;
import com.vmops.model.MediationRule;
import com.vmops.model.MediationRuleDiscriminator;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceUsageType;
import com.vmops.persistence.MediationRuleDAO;
import com.vmops.persistence.RevisionDAO;
import com.vmops.persistence.ServiceInstanceDao;
import com.vmops.usage.mediation.MediationStrategy;

/**
 * Mediates by the rules of the reference catalog revision in effect: each rule of the record's
 * usage type on its service instance whose conditions the record's attributes meet gives the raw
 * amount times the rule's conversion factor (taken off if the rule excludes) to the rule's
 * product. An attribute may hold a list, "&lt;list&gt;1, 2&lt;/list&gt;", which has each of its
 * values.
 */
@Service
@Transactional
public class MediationStrategyImpl implements MediationStrategy {

    /**
     * An attribute value counts as a list only when it both starts with this marker and ends with
     * LIST_END.
     */
    private static final String LIST_START = "<list>";

    private static final String LIST_END = "</list>";

    @Autowired
    private ServiceInstanceDao serviceInstanceDao;

    @Autowired
    private RevisionDAO revisionDAO;

    @Autowired
    private MediationRuleDAO mediationRuleDAO;

    @Override
    public Map<UsageData, List<ProductUsageData>> mediate(List<UsageData> usageDataList) {
        // Read once, so every record of the call is mediated under the same revision.
        Revision revision = revisionDAO.getCurrentRevision(null);
        // Insertion-ordered, so iterating the result gives the records in the order they were
        // given.
        Map<UsageData, List<ProductUsageData>> result = new LinkedHashMap<UsageData, List<ProductUsageData>>();
        for (UsageData usageData : usageDataList) {
            List<ProductUsageData> productUsageData = new ArrayList<ProductUsageData>();
            for (MediationRule rule : findRules(usageData, revision)) {
                if (matches(rule, usageData)) {
                    productUsageData.add(new ProductUsageData(rule.getProduct(), convert(usageData, rule)));
                }
            }
            // Put even when empty, so a record no rule takes still maps to an empty list.
            result.put(usageData, productUsageData);
        }
        return result;
    }

    private List<MediationRule> findRules(UsageData usageData, Revision revision) {
        // An unknown service instance, or one whose service has no usage type named like the
        // record's type, gives no rules; only the first usage type with that name is used.
        ServiceInstance serviceInstance = serviceInstanceDao.getServiceInstance(usageData.getServiceInstanceUuid());
        if (serviceInstance != null) {
            for (ServiceUsageType usageType : serviceInstance.getService().getServiceUsageTypes()) {
                if (usageType.getUsageTypeName().equals(usageData.getType())) {
                    return mediationRuleDAO.findAllMediationRules(usageType, serviceInstance, revision);
                }
            }
        }
        return Collections.emptyList();
    }

    private boolean matches(MediationRule rule, UsageData usageData) {
        for (MediationRuleDiscriminator discriminator : rule.getMediationRuleDiscriminators()) {
            // The record's attribute is looked up by the discriminator's name.
            String value = usageData.getAttributes().get(discriminator.getServiceDiscriminator().getDiscriminatorName());
            boolean has = value != null && values(value).contains(discriminator.getDiscriminatorValue());
            // Every discriminator must pass: for NOT_EQUALS the check fails when the value is
            // present, and for any other operator it fails when the value is absent. For example,
            // NOT_EQUALS "2" against "<list>1, 2</list>" gives has true, so the rule is rejected.
            // A missing attribute passes NOT_EQUALS but fails the others, and a rule with no
            // discriminators always matches.
            if (has == (discriminator.getOperator() == MediationRuleDiscriminator.Operator.NOT_EQUALS)) {
                return false;
            }
        }
        return true;
    }

    private List<String> values(String value) {
        // A plain value is compared whole and untrimmed.
        if (!value.startsWith(LIST_START) || !value.endsWith(LIST_END)) {
            return Collections.singletonList(value);
        }
        List<String> values = new ArrayList<String>();
        // Items are split on commas and trimmed, so "<list>1, 2</list>" gives "1" and "2", and
        // "<list></list>" gives one empty string.
        for (String item : value.substring(LIST_START.length(), value.length() - LIST_END.length()).split(",")) {
            values.add(item.trim());
        }
        return values;
    }

    /**
     * The amount in plain form: 100, not 100.0000.
     */
    private BigDecimal convert(UsageData usageData, MediationRule rule) {
        // Example: a raw amount of 25 with a factor of 4.0000 gives 100.0000, or -100.0000 when
        // the rule excludes.
        BigDecimal amount = BigDecimal.valueOf(usageData.getRawNumber()).multiply(rule.getConversionFactor());
        if (rule.getOperator() == MediationRule.Operator.EXCLUDE) {
            amount = amount.negate();
        }
        // stripTrailingZeros turns 100.0000 into 1E+2, whose scale is -2, and setScale(0) brings
        // it back to 100 without rounding; 2.5000 simply becomes 2.5.
        amount = amount.stripTrailingZeros();
        return amount.scale() < 0 ? amount.setScale(0) : amount;
    }
}
