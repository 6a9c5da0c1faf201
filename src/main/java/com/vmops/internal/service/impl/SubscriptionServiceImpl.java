package com.vmops.internal.service.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.Subscription;
import com.vmops.model.SubscriptionBillingInfo;
import com.vmops.model.Tenant;
import com.vmops.persistence.SubscriptionBillingInfoDAO;
import com.vmops.persistence.SubscriptionDAO;
import com.vmops.usage.model.BillingPeriodDates;

@Service
@Transactional
public class SubscriptionServiceImpl implements SubscriptionService {

    @Autowired
    private SubscriptionDAO subscriptionDAO;

    @Autowired
    private SubscriptionBillingInfoDAO subscriptionBillingInfoDAO;

    @Override
    public Subscription locateSubscriptionById(Long id) {
        return subscriptionDAO.find(id);
    }

    @Override
    public Subscription get(String uuid) {
        return subscriptionDAO.findByUuid(uuid);
    }

    @Override
    public List<Subscription> getSubscriptionsDueForRenewal(Tenant tenant, BillingPeriodDates billingPeriodDates,
            int page, int pageSize) {
        List<Subscription> subscriptions = new ArrayList<Subscription>();
        for (SubscriptionBillingInfo subscriptionBillingInfo : subscriptionBillingInfoDAO.findDueForRenewal(tenant,
                billingPeriodDates.getEndDate(), page, pageSize)) {
            subscriptions.add(subscriptionBillingInfo.getSubscription());
        }
        return subscriptions;
    }
}
