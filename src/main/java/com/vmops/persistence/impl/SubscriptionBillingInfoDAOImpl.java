/*
 * Reads billing info for subscriptions: either the row of one subscription or pages of those due
 * for renewal.
 */
package com.vmops.persistence.impl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionBillingInfo;
import com.vmops.model.Tenant;
import com.vmops.persistence.SubscriptionBillingInfoDAO;

@Repository
public class SubscriptionBillingInfoDAOImpl extends GenericHibernateDAO<SubscriptionBillingInfo, Long> implements
        SubscriptionBillingInfoDAO {

    @Override
    public SubscriptionBillingInfo findBySubscription(Subscription subscription) {
        return first("from SubscriptionBillingInfo where subscription = ?", subscription);
    }

    @Override
    public List<SubscriptionBillingInfo> findDueForRenewal(Tenant tenant, Date date, int page, int pageSize) {
        // Only ACTIVE subscriptions of the tenant whose next renewal is at or before the date
        // qualify. They come earliest renewal first, with id breaking ties; pages count from 1,
        // and a size of 0 returns all rows.
        return page(page, pageSize, "from SubscriptionBillingInfo where subscription.tenant = ?"
                + " and subscription.state = ? and nextRenewalDate <= ? order by nextRenewalDate, id", tenant,
                Subscription.State.ACTIVE, date);
    }
}
