package com.vmops.service.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.platform.model.UsageData;
import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.Subscription;
import com.vmops.model.Subscription.State;
import com.vmops.model.SubscriptionChange;
import com.vmops.model.SubscriptionHandle;
import com.vmops.model.User;
import com.vmops.persistence.SubscriptionChangeDAO;
import com.vmops.persistence.SubscriptionDAO;
import com.vmops.service.DateTimeService;
import com.vmops.service.SubscriptionHandler;
import com.vmops.service.UserService;
import com.vmops.service.exceptions.CloudServiceException;

/**
 * Rules, for a usage record of a resource:
 * <ul>
 * <li>a resource no subscription covers gets a utility subscription;</li>
 * <li>a subscription that is no longer active takes the usage if it ended on or after the day the
 * usage starts; otherwise the resource gets a utility subscription;</li>
 * <li>a resource whose handle was terminated in an active subscription is re-attached to it if the
 * service instance still accepts the subscription;</li>
 * <li>a bundle subscription covers one resource: once its resource is gone, a new resource in it
 * gets a utility subscription and the dead handles are dropped;</li>
 * <li>a resource whose settings no longer fit its subscription moves to a new utility subscription,
 * recorded as a change; a utility subscription left behind ends. A subscription that came from a
 * change is judged by the one it came from for usage before the change.</li>
 * </ul>
 */
@Service
@Transactional
public class SubscriptionHandlerImpl implements SubscriptionHandler {

    private static final Logger logger = Logger.getLogger(SubscriptionHandlerImpl.class);

    @Autowired
    private SubscriptionService subscriptionService;

    @Autowired
    private SubscriptionDAO subscriptionDAO;

    @Autowired
    private SubscriptionChangeDAO subscriptionChangeDAO;

    @Autowired
    private UserService userService;

    @Autowired
    private DateTimeService dateTimeService;

    /** When the run started: the time stamp of what it deactivates. */
    private Date runDate;

    @Override
    public void preProcess() {
        runDate = dateTimeService.getCurrentDate();
    }

    @Override
    public void map(List<UsageData> usageDataList) {
        for (UsageData usageData : usageDataList) {
            if (usageData.getResourceHandle() != null) {
                map(usageData);
            }
        }
    }

    /**
     * Writes what the run changed.
     */
    @Override
    public void postProcess() {
        subscriptionDAO.flush();
    }

    private void map(UsageData usageData) {
        Subscription subscription = subscriptionService.locateSubscriptionByResourceHandle(
                usageData.getResourceHandle(), usageData.getServiceInstanceUuid(), usageData.getResourceType());
        if (subscription == null) {
            createUtilitySubscription(usageData, null);
            return;
        }
        if (subscription.getState() != State.ACTIVE) {
            if (endedBefore(subscription, usageData.getStartDate())) {
                createUtilitySubscription(usageData, null);
            }
            return;
        }
        SubscriptionHandle handle = findHandle(subscription, usageData);
        if (handle.getState() == SubscriptionHandle.State.TERMINATED) {
            if (isValid(subscription)) {
                handle.setState(SubscriptionHandle.State.ACTIVE);
                handle.setDeactivatedAt(null);
                handle.setDeactivatedBy(null);
                subscriptionService.updateSubscription(subscription);
            } else {
                createUtilitySubscription(usageData, null);
            }
            return;
        }
        if (!subscription.isUtility() && dropTerminatedHandles(subscription, handle)) {
            change(subscription, handle, usageData);
            return;
        }
        Subscription origin = subscription;
        if (subscription.getDerivedFrom() != null && !changedBy(subscription, usageData.getStartDate())) {
            origin = subscription.getDerivedFrom();
        }
        if (!fits(origin, usageData)) {
            change(origin, handle, usageData);
        }
    }

    /**
     * Whether the subscription ended before the day the usage starts, or never started.
     */
    private boolean endedBefore(Subscription subscription, Date usageStart) {
        return subscription.getTerminationDate() == null
                || DateUtils.truncate(subscription.getTerminationDate(), Calendar.DATE).before(
                        DateUtils.truncate(usageStart, Calendar.DATE));
    }

    private SubscriptionHandle findHandle(Subscription subscription, UsageData usageData) {
        SubscriptionHandle found = null;
        for (SubscriptionHandle handle : subscription.getHandles()) {
            if (isOf(handle, usageData) && usageData.getResourceHandle().equals(handle.getHandle())
                    && (found == null || found.getState() == SubscriptionHandle.State.TERMINATED)) {
                found = handle;
            }
        }
        return found;
    }

    private boolean isOf(SubscriptionHandle handle, UsageData usageData) {
        return usageData.getServiceInstanceUuid().equals(handle.getServiceInstanceUuid())
                && usageData.getResourceType().equals(handle.getResourceType());
    }

    private boolean isValid(Subscription subscription) {
        try {
            return subscriptionService.validate(subscription);
        } catch (CloudServiceException e) {
            logger.warn("Could not validate subscription " + subscription.getUuid(), e);
            return false;
        }
    }

    /**
     * Drops the subscription's terminated handles of the same kind as the given one; true if any.
     */
    private boolean dropTerminatedHandles(Subscription subscription, SubscriptionHandle current) {
        boolean dropped = false;
        for (Iterator<SubscriptionHandle> it = subscription.getHandles().iterator(); it.hasNext();) {
            SubscriptionHandle handle = it.next();
            if (handle != current && handle.getState() == SubscriptionHandle.State.TERMINATED
                    && handle.getServiceInstanceUuid().equals(current.getServiceInstanceUuid())
                    && handle.getResourceType().equals(current.getResourceType())) {
                it.remove();
                dropped = true;
            }
        }
        return dropped;
    }

    /**
     * Whether a change moved the resource to the subscription before the usage starts.
     */
    private boolean changedBy(Subscription subscription, Date usageStart) {
        for (SubscriptionChange change : subscriptionChangeDAO.findByTarget(subscription)) {
            if (!change.getDate().after(usageStart)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the resource's settings are those the subscription was made for.
     */
    private boolean fits(Subscription subscription, UsageData usageData) {
        for (Map.Entry<String, String> setting : subscription.getConfiguration().entrySet()) {
            if (!setting.getValue().equals(usageData.getAttributes().get(setting.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves the resource from the handle's subscription to a new utility subscription derived from
     * the given one.
     */
    private void change(Subscription source, SubscriptionHandle handle, UsageData usageData) {
        handle.setState(SubscriptionHandle.State.TERMINATED);
        handle.setDeactivatedAt(runDate);
        subscriptionService.updateSubscription(handle.getSubscription());
        if (source.isUtility() && source.getState() == State.ACTIVE) {
            subscriptionService.terminateSubscription(source, false);
        }
        Subscription target = createUtilitySubscription(usageData, source);
        SubscriptionChange change = new SubscriptionChange();
        change.setSourceSubscription(source);
        change.setTargetSubscription(target);
        change.setDate(usageData.getStartDate());
        target.getChanges().add(change);
        subscriptionChangeDAO.save(change);
    }

    private Subscription createUtilitySubscription(UsageData usageData, Subscription derivedFrom) {
        User user = userService.getUserByParam("id", usageData.getUserId(), true);
        Subscription subscription = subscriptionService.createSubscription(user, null,
                usageData.getServiceInstanceUuid(), usageData.getResourceType(), false, true, derivedFrom,
                usageData.getAttributes());
        subscription.addHandle(new SubscriptionHandle(subscription, usageData.getResourceHandle(),
                usageData.getServiceInstanceUuid(), usageData.getResourceType(), user));
        return subscriptionService.updateSubscription(subscription);
    }
}
