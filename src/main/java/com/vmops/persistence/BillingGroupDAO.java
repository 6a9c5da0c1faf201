/*
 * Data access for billing groups: lookup by id or name, a list of all groups, and creation that
 * returns the group.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.BillingGroup;

public interface BillingGroupDAO extends GenericDAO<BillingGroup, Long> {

    BillingGroup getBillingGroup(long id);

    List<BillingGroup> getBillingGroups();

    BillingGroup createBillingGroup(BillingGroup billingGroup);

    BillingGroup findByName(String name);
}
