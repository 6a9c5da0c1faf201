/*
 * Creates, changes, ends and finds subscriptions, and calls the lifecycle handler of a
 * subscription's service instance to provision, destroy or validate. getLifecycleHandler asks the
 * connector configuration manager for the instance's connector and yields a handler only when it
 * is a CloudConnector. With any other connector, or none, those steps are skipped, or passed for
 * validation. Creation and termination save the subscription before calling the handler, so a
 * runtime exception from the handler marks the class's transaction for rollback, save included.
 */
package com.vmops.internal.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.platform.admin.service.ConnectorConfigurationManager;
import com.citrix.cpbm.platform.spi.BaseConnector;
import com.citrix.cpbm.platform.spi.CloudConnector;
import com.citrix.cpbm.platform.spi.SubscriptionLifecycleHandler;
import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.ProductBundle;
import com.vmops.model.ServiceInstance;
import com.vmops.model.Subscription;
import com.vmops.model.Subscription.State;
import com.vmops.model.SubscriptionBillingInfo;
import com.vmops.model.SubscriptionHandle;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.ServiceInstanceDao;
import com.vmops.persistence.SubscriptionBillingInfoDAO;
import com.vmops.persistence.SubscriptionDAO;
import com.vmops.service.DateTimeService;
import com.vmops.usage.model.BillingPeriodDates;

@Service
@Transactional
public class SubscriptionServiceImpl implements SubscriptionService {

    @Autowired
    private SubscriptionDAO subscriptionDAO;

    @Autowired
    private SubscriptionBillingInfoDAO subscriptionBillingInfoDAO;

    @Autowired
    private ServiceInstanceDao serviceInstanceDao;

    @Autowired
    private ConnectorConfigurationManager connectorConfigurationManager;

    @Autowired
    private DateTimeService dateTimeService;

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
        // Billing records due by the period end date are fetched a page at a time and turned into
        // their subscriptions in the DAO's order.
        for (SubscriptionBillingInfo subscriptionBillingInfo : subscriptionBillingInfoDAO.findDueForRenewal(tenant,
                billingPeriodDates.getEndDate(), page, pageSize)) {
            subscriptions.add(subscriptionBillingInfo.getSubscription());
        }
        return subscriptions;
    }

    @Override
    public Subscription createSubscription(User user, ProductBundle productBundle, String serviceInstanceUuid,
            String resourceTypeName, boolean provision, boolean activate, Subscription derivedFrom,
            Map<String, String> configurationData) {
        // The tenant comes from the user, and the service instance is looked up by UUID before
        // anything is saved.
        Subscription subscription = new Subscription(user.getTenant(), user, productBundle,
                serviceInstanceDao.getServiceInstance(serviceInstanceUuid), resourceTypeName, user);
        subscription.setDerivedFrom(derivedFrom);
        // Configuration data is added to whatever the new subscription already holds; null adds
        // nothing.
        if (configurationData != null) {
            subscription.getConfiguration().putAll(configurationData);
        }
        // Without activate, the state and activation date are left as the constructor set them.
        if (activate) {
            subscription.setState(State.ACTIVE);
            subscription.setActivationDate(dateTimeService.getCurrentDate());
        }
        subscriptionDAO.save(subscription);
        // Provisioning needs both the flag and a handler; otherwise the subscription is saved but
        // nothing is provisioned.
        if (provision) {
            SubscriptionLifecycleHandler handler = getLifecycleHandler(serviceInstanceUuid);
            if (handler != null) {
                handler.provision(subscription);
            }
        }
        return subscription;
    }

    @Override
    public Subscription updateSubscription(Subscription subscription) {
        return subscriptionDAO.save(subscription);
    }

    @Override
    public void terminateSubscription(Subscription subscription, boolean destroyResources) {
        // The subscription is marked terminated and dated even when its resources are kept.
        subscription.setState(State.TERMINATED);
        subscription.setTerminationDate(dateTimeService.getCurrentDate());
        subscriptionDAO.save(subscription);
        // Destruction needs the flag and a service instance; a subscription with no instance is
        // only marked.
        if (destroyResources && subscription.getServiceInstance() != null) {
            SubscriptionLifecycleHandler handler = getLifecycleHandler(subscription.getServiceInstance().getUuid());
            if (handler != null) {
                handler.destroy(subscription);
            }
        }
    }

    @Override
    public List<Subscription> findAllSubscriptionsByState(Tenant tenant, User user, ProductBundle productBundle,
            ServiceInstance serviceInstance, int page, int pageSize, State state) {
        return subscriptionDAO.findByState(tenant, user, productBundle, serviceInstance, page, pageSize, state);
    }

    @Override
    public Subscription locateSubscriptionByResourceHandle(String resourceHandle, String serviceInstanceUuid,
            String resourceType) {
        List<SubscriptionHandle> handles = subscriptionDAO.findHandles(resourceHandle, serviceInstanceUuid,
                resourceType);
        // The first handle that is not terminated decides. If all are terminated, the first
        // handle's subscription is returned, and no handles gives null.
        for (SubscriptionHandle handle : handles) {
            if (handle.getState() != SubscriptionHandle.State.TERMINATED) {
                return handle.getSubscription();
            }
        }
        return handles.isEmpty() ? null : handles.get(0).getSubscription();
    }

    @Override
    public boolean validate(Subscription subscription) {
        SubscriptionLifecycleHandler handler = getLifecycleHandler(subscription.getServiceInstance().getUuid());
        // A missing handler counts as valid; unlike terminateSubscription, this needs a non-null
        // service instance.
        return handler == null || handler.validate(subscription);
    }

    private SubscriptionLifecycleHandler getLifecycleHandler(String serviceInstanceUuid) {
        BaseConnector connector = connectorConfigurationManager.getServiceInstance(serviceInstanceUuid);
        // instanceof is false for null, so an unknown instance gives no handler.
        return connector instanceof CloudConnector ? ((CloudConnector) connector).getSubscriptionLifeCycleHandler()
                : null;
    }
}
