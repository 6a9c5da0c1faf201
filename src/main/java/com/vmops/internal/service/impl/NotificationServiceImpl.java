/*
 * Saves spend-alert subscriptions and lists them by tenant, by account holder or by user, with
 * each call going straight to SpendAlertSubscriptionDAO.
 */
package com.vmops.internal.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.NotificationService;
import com.vmops.model.SpendAlertSubscription;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.SpendAlertSubscriptionDAO;

@Service
@Transactional
public class NotificationServiceImpl implements NotificationService {

    @Autowired
    private SpendAlertSubscriptionDAO spendAlertSubscriptionDAO;

    @Override
    public SpendAlertSubscription saveSubscription(SpendAlertSubscription subscription) {
        return spendAlertSubscriptionDAO.save(subscription);
    }

    @Override
    public List<SpendAlertSubscription> getAllSubscriptions(Tenant tenant) {
        // Overloads without paging pass page 0 and perPage 0 to the paged query.
        return getAllSubscriptions(tenant, 0, 0);
    }

    @Override
    public List<SpendAlertSubscription> getAllSubscriptions(Tenant tenant, int page, int perPage) {
        // page and perPage are passed through unchanged, so their meaning, including 0, is the
        // DAO's.
        return spendAlertSubscriptionDAO.findByTenant(tenant, page, perPage);
    }

    @Override
    public List<SpendAlertSubscription> getSubscriptionsOnAccountHolder(Tenant tenant) {
        // Same unpaged form as getAllSubscriptions(tenant), but through the account-holder query.
        return getSubscriptionsOnAccountHolder(tenant, 0, 0);
    }

    @Override
    public List<SpendAlertSubscription> getSubscriptionsOnAccountHolder(Tenant tenant, int page, int perPage) {
        return spendAlertSubscriptionDAO.findByAccountHolder(tenant, page, perPage);
    }

    @Override
    public List<SpendAlertSubscription> getUserSubscriptions(User user) {
        // Same unpaged form, filtered by user rather than tenant.
        return getUserSubscriptions(user, 0, 0);
    }

    @Override
    public List<SpendAlertSubscription> getUserSubscriptions(User user, int page, int perPage) {
        return spendAlertSubscriptionDAO.findByUser(user, page, perPage);
    }
}
