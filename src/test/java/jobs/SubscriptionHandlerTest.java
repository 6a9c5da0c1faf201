/*
 * Integration tests run the subscription handler over daily VM usage records and check whether it
 * creates, keeps or reattaches subscriptions for one test tenant and user. Each test builds a
 * one-element RUNNING_VM UsageData list with the private factories, may first edit stored
 * subscriptions or handles, then calls preProcess, map and, in most tests, postProcess. Most tests
 * then compare the user's ACTIVE subscription count before and after, or inspect the subscription
 * found by resource handle. Stored data is loaded through the base class before a test transaction
 * and reset once after the class. The mocks made in prepareMock are replayed only in tests that
 * record expectations on them.
 */
package jobs;

import static org.easymock.EasyMock.anyObject;
import static org.easymock.EasyMock.expect;

import com.citrix.cpbm.platform.model.UsageData;
import com.citrix.cpbm.platform.spi.CloudConnector;
import com.citrix.cpbm.platform.spi.SubscriptionLifecycleHandler;
import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.ProductBundle;
import com.vmops.model.Subscription;
import com.vmops.model.Subscription.State;
import com.vmops.model.SubscriptionChange;
import com.vmops.model.SubscriptionHandle;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.SubscriptionChangeDAO;
import com.vmops.persistence.SubscriptionDAO;
import com.vmops.service.ProductBundleService;
import com.vmops.service.SubscriptionHandler;
import com.vmops.service.UserService;
import com.vmops.service.exceptions.CloudServiceException;
import com.vmops.utils.DateUtils;

import common.DailyUsageTestsBase;
import common.MockCloudInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import junit.framework.Assert;

import org.easymock.EasyMock;
import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.transaction.BeforeTransaction;

/**
 * Extends the daily-usage test base, which supplies initializeDB, resetDbBack, the mock cloud
 * instance and the tenantService, dateTimeService and getRootUser helpers used below.
 */
public class SubscriptionHandlerTest extends DailyUsageTestsBase {

    /**
     * Per-instance guard so that initializeDB(null) runs at most once on a given test object.
     */
    private boolean isInitialized = false;
    /**
     * Tenant and user ids stamped on every usage record; tests also load the user with testUserId
     * and read the tenant from it. Both must exist in the data loaded by initializeDB.
     */
    private static Long testTenantId = 29l;
    private static Long testUserId = 30l;
    /**
     * Quantity reported by every usage record built here, so each record carries 200 units.
     */
    private Double rawNumber = 200d;

    /**
     * Handler under test: every scenario calls preProcess before map, and postProcess when it runs
     * the full cycle.
     */
    @Autowired
    private SubscriptionHandler subscriptionHandler;
    @Autowired
    private SubscriptionService subscriptionService;
    @Autowired
    private UserService userService;
    @Autowired
    private ProductBundleService productBundleService;
    @Autowired
    SubscriptionDAO subscriptinoDao;
    @Autowired
    private SubscriptionChangeDAO subscriptionChangeDAO;

    /**
     * The resource type on usage records; it must equal defaultResourceTypeName and the literal
     * "VirtualMachine" passed to the lookups, or handle lookups would not match the records.
     */
    private String virtualMachineResourceType = "VirtualMachine";
    /**
     * The next three strings are used as attribute keys on the usage records, not as values; the
     * factories map each key to an offering, template or hypervisor value.
     */
    private String serviceOfferingUuid = "serviceOfferingUuid";
    private String templateUuid = "templateUuid";
    private String hypervisorType = "hypervisorType";

    /**
     * Set by prepareMock and shared with the tests. Only tests that call EasyMock.replay on
     * connector and subscriptionLifecycleHandler use the recorded behaviour.
     */
    private MockCloudInstance mock;
    private CloudConnector connector;
    SubscriptionLifecycleHandler subscriptionLifecycleHandler;

    /**
     * Must equal the service instance uuid that createUsageData hard-codes, so subscriptions
     * created directly in the reattach tests are found under the same key as the usage records.
     */
    private String defaultServiceInstanceUuid = "1111";
    private String defaultResourceTypeName = "VirtualMachine";

    /**
     * Spring runs this before each test's transaction opens, so the data it loads is in place
     * before the test's own changes.
     */
    @BeforeTransaction
    public final void setUpDB() throws Exception {

        // initializeDB receives null here; the flag stops a second load on the same instance.
        if(!isInitialized){
            initializeDB(null);
            isInitialized = true;
        }
    }

    /**
     * Builds one usage record for the test tenant and user with a fixed quantity and service
     * instance "1111". The type, resource type and handle come from the arguments. A null handle
     * is stored as given, which is how the no-handle scenario is built.
     */
    private UsageData createUsageData(String usageType, String resourceType, String resourceHandle, Map<String, String> usageDataAttribautes) {
        UsageData usageData = new UsageData();
        usageData.setTenantId(testTenantId);
        usageData.setType(usageType);
        usageData.setResourceType(resourceType);
        usageData.setUserId(testUserId);
        // The window runs from one day before now to one day after, so it always covers the moment
        // the test runs, whatever day that is.
        usageData.setStartDate(DateUtils.minusOneDay(new Date()));
        usageData.setEndDate(DateUtils.addOneDay(new Date()));
        usageData.setRawNumber(rawNumber);
        usageData.setResourceHandle(resourceHandle);
        usageData.setServiceInstanceUuid("1111");
        // A null attribute map leaves the record without attributes. With a LinkedHashMap the
        // attributes are added in the order they were put.
        if (usageDataAttribautes != null) {
            for (String name : usageDataAttribautes.keySet()) {
                usageData.addAttribute(name, usageDataAttribautes.get(name));
            }
        }
        return usageData;
    }

    /**
     * Offering SO1 and template1 with no hypervisor attribute, on a handle that the test data is
     * expected not to know, so the handler must treat it as a new resource.
     */
    private List<UsageData> getTestDataForCreateUtilitySubscription() {
        List<UsageData> usageData = new ArrayList<UsageData>();
        Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
        usageDataAttribautes.put(serviceOfferingUuid, "SO1");
        usageDataAttribautes.put(templateUuid, "template1");
        // The handle text is only a lookup key; nothing else in this test reads it.
        usageData.add(createUsageData("RUNNING_VM", virtualMachineResourceType, "notexistingResourceHandleInCPBM", usageDataAttribautes));
        return usageData;
    }

    /**
     * Same resource as the valid-bundle case (resourceHandle1) but with offering SO2, so the
     * record differs from what the stored subscription for that handle was set up with.
     */
    private List<UsageData> getTestDataForCreateChangeSubscription() {
        List<UsageData> usageData = new ArrayList<UsageData>();
        Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
        usageDataAttribautes.put(serviceOfferingUuid, "SO2");
        usageDataAttribautes.put(templateUuid, "template1");
        usageDataAttribautes.put(hypervisorType, "hypervisorType");
        UsageData ud = createUsageData("RUNNING_VM", virtualMachineResourceType, "resourceHandle1", usageDataAttribautes);
        // Sets the handle already passed to the factory, so the record's handle stays
        // resourceHandle1.
        ud.setResourceHandle("resourceHandle1");
        usageData.add(ud);
        return usageData;
    }

    /**
     * Record for resourceHandle3 with offering SO2 and a different template value. The
     * special-case test feeds this same record through map three times.
     */
    private List<UsageData> getTestDataForChangeSubscriptionSpecialCase() {
        List<UsageData> usageData = new ArrayList<UsageData>();
        Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
        usageDataAttribautes.put(serviceOfferingUuid, "SO2");
        usageDataAttribautes.put(templateUuid, "iso1111111");
        usageDataAttribautes.put(hypervisorType, "hypervisorType");
        UsageData ud = createUsageData("RUNNING_VM", virtualMachineResourceType, "resourceHandle3", usageDataAttribautes);
        usageData.add(ud);
        return usageData;
    }


    /**
     * resourceHandle1 with offering SO1 and the same template value as the special case.
     * testchangeResourceWithValidBundleSubscription expects no new ACTIVE subscription for it.
     */
    private List<UsageData> getTestDataForChangeResourceWithValidExistingBundle() {
        List<UsageData> usageData = new ArrayList<UsageData>();
        Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
        usageDataAttribautes.put(serviceOfferingUuid, "SO1");
        usageDataAttribautes.put(templateUuid, "iso1111111");
        usageDataAttribautes.put(hypervisorType, "hypervisorType");
        UsageData ud = createUsageData("RUNNING_VM", virtualMachineResourceType, "resourceHandle1", usageDataAttribautes);
        usageData.add(ud);
        return usageData;
    }

    /**
     * A record with a null resource handle, so the handler has no handle to match against stored
     * subscriptions.
     */
    private List<UsageData> getTestDataWhichDoesnothasResourceHandle() {
        List<UsageData> usageData = new ArrayList<UsageData>();
        Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
        usageDataAttribautes.put(serviceOfferingUuid, "SO1");
        usageDataAttribautes.put(templateUuid, "template1");
        usageDataAttribautes.put(hypervisorType, "hypervisorType");
        // The null goes straight into setResourceHandle because createUsageData does not check its
        // arguments.
        UsageData ud = createUsageData("RUNNING_VM", virtualMachineResourceType, null, usageDataAttribautes);
        usageData.add(ud);
        return usageData;
    }

    /**
     * Record for terminatedResourceHandle1, the handle the termination, cancellation and connector
     * tests expect to be tied to the subscription those tests load by its fixed id.
     */
    private List<UsageData> getTestDataForATerminatedSubscriptionAndTerminatedResource() {
            List<UsageData> usageData = new ArrayList<UsageData>();
            Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
            usageDataAttribautes.put(serviceOfferingUuid, "SO1");
            usageDataAttribautes.put(templateUuid, "template1");
            usageDataAttribautes.put(hypervisorType, "hypervisorType");
            UsageData ud = createUsageData("RUNNING_VM", virtualMachineResourceType, "terminatedResourceHandle1", usageDataAttribautes);
            usageData.add(ud);
            return usageData;
        }


    /**
     * Same attributes as the terminated-resource record, but on a caller-supplied handle, so the
     * reattach tests can point usage at a handle they just created and terminated.
     */
    private List<UsageData> getTestDataForReAttachedSubscription(String resourceHandle) {
        List<UsageData> usageData = new ArrayList<UsageData>();
        Map<String, String> usageDataAttribautes = new LinkedHashMap<String, String>();
        usageDataAttribautes.put(serviceOfferingUuid, "SO1");
        usageDataAttribautes.put(templateUuid, "template1");
        usageDataAttribautes.put(hypervisorType, "hypervisorType");
        UsageData ud = createUsageData("RUNNING_VM", virtualMachineResourceType, resourceHandle, usageDataAttribautes);
        usageData.add(ud);
        return usageData;
    }

    /**
     * Full cycle on an unknown handle: the user's ACTIVE count must rise by exactly one.
     */
    @Test
    public void testCreateUtilitySubscription() {
        User user = userService.getUserByParam("id", testUserId, false);
        // The user is enabled and saved before counting, so the same user state holds during the
        // count and during the handler run.
        user.setEnabled(true);
        userService.update(user);
        // Baseline count of ACTIVE subscriptions for the user within its tenant, taken before the
        // handler runs; the same query is repeated afterwards.
        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForCreateUtilitySubscription());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // Expects exactly one new subscription; a second one for the same record would fail the
        // test.
        Assert.assertEquals(noOfSubscriptionAfterUtilitySubscription, (noOfSubscriptionBeforeUtilitySubscription + 1));
    }


    /**
     * Runs preProcess and map only, with an SO2 record for resourceHandle1.
     */
    @Test
    public void testchangeResourceSubscription() {
        User user = userService.getUserByParam("id", testUserId, false);
        user.setEnabled(true);
        userService.update(user);
        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForCreateChangeSubscription());
        // The count is read right after map with no postProcess, so the test expects map alone to
        // leave one extra ACTIVE subscription.
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        Assert.assertEquals(noOfSubscriptionAfterUtilitySubscription, (noOfSubscriptionBeforeUtilitySubscription + 1));
    }


    /**
     * Runs the resourceHandle3 record through map three times while the test changes stored state
     * between runs. The steps depend on each other: step 3 reuses the subscription found in step
     * 1, and steps 4 and 5 use the link made in step 3.
     */
    @Test
    public void testChangeSubscriptionSpecialCase() {
        User user = userService.getUserByParam("id", testUserId, false);
        user.setEnabled(true);
        userService.update(user);
        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // 1. Run without utility subscription for the resource
        subscriptionHandler.preProcess();
        // First pass over resourceHandle3 with no postProcess.
        subscriptionHandler.map(getTestDataForChangeSubscriptionSpecialCase());
        //2. new utility subscription for resourceHandle3 is created
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // After the first pass the ACTIVE count is unchanged, yet the next lookup must find a
        // subscription for resourceHandle3.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription, noOfSubscriptionAfterUtilitySubscription);
        // currentSubscription is kept and changed again in step 4, so later steps work on this
        // same object.
        Subscription currentSubscription = subscriptionService.locateSubscriptionByResourceHandle("resourceHandle3", "1111", "VirtualMachine");
        Assert.assertNotNull(currentSubscription);

        // Removes the first SubscriptionChange row returned by findAll(null); this throws if no
        // change row exists, so the first map pass must leave at least one.
        subscriptionChangeDAO.delete(subscriptionChangeDAO.findAll(null).get(0));

        //3. add another launch utility product to resourceHandle3
        subscriptionHandler.preProcess();
        // Second pass on the same record once that change row is gone.
        subscriptionHandler.map(getTestDataForChangeSubscriptionSpecialCase());

        noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // This time exactly one more ACTIVE subscription is expected than at the start.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription + 1, noOfSubscriptionAfterUtilitySubscription);
        // Uses the stored subscription for resourceHandle1 as the source of a derived-from link
        // and of a manual SubscriptionChange into currentSubscription.
        Subscription incompatibleSubscription = subscriptionService.locateSubscriptionByResourceHandle("resourceHandle1", "1111", "VirtualMachine");
        // The derived-from link on currentSubscription is saved only by updateSubscription in step
        // 4.
        currentSubscription.setDerivedFrom(incompatibleSubscription);
        SubscriptionChange sc = new SubscriptionChange();
        sc.setSourceSubscription(incompatibleSubscription);
        sc.setTargetSubscription(currentSubscription);
        // A fresh record is built only for its end date, which is one day after now.
        sc.setDate(getTestDataForChangeSubscriptionSpecialCase().get(0).getEndDate());
        // Saves the change row linking the resourceHandle1 subscription to currentSubscription,
        // dated one day ahead.
        subscriptionChangeDAO.save(sc);

        //4. Terminate the latest subscription and reactivate the earlier handle
        Subscription lastUtiliSubscription = subscriptionService.locateSubscriptionByResourceHandle("resourceHandle3", "1111", "VirtualMachine");
        // The resourceHandle3 subscription found by the lookup just above is terminated without
        // the flag set, then removed through the DAO, so the lookup no longer returns it.
        subscriptionService.terminateSubscription(lastUtiliSubscription, false);
        subscriptinoDao.delete(lastUtiliSubscription);
        // Reactivates currentSubscription's handle by setting ACTIVE and clearing both
        // deactivation fields, then saves it together with the derived-from link.
        currentSubscription.getHandle().setState(SubscriptionHandle.State.ACTIVE);
        currentSubscription.getHandle().setDeactivatedAt(null);
        currentSubscription.getHandle().setDeactivatedBy(null);
        subscriptionService.updateSubscription(currentSubscription);

        //5 add the latest utility subscription which is missing from cpbm system
        subscriptionHandler.preProcess();
        // Third pass on the same resourceHandle3 record after the termination and reactivation.
        subscriptionHandler.map(getTestDataForChangeSubscriptionSpecialCase());
        noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // The count must still be one above the starting value, so this pass must end with the
        // same ACTIVE total as after step 3.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription + 1, noOfSubscriptionAfterUtilitySubscription);
    }


    /**
     * resourceHandle1 with SO1: the handler is expected to keep the existing subscription rather
     * than add one. No postProcess is called and the user is not re-enabled first.
     */
    @Test
    public void testchangeResourceWithValidBundleSubscription() {
        User user = userService.getUserByParam("id", testUserId, false);
        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForChangeResourceWithValidExistingBundle());
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // Equality of the two counts is the whole check; no lookup by handle follows.
        Assert.assertEquals(noOfSubscriptionAfterUtilitySubscription, noOfSubscriptionBeforeUtilitySubscription);
    }

    /**
     * Full cycle on a record with no resource handle; no new ACTIVE subscription may appear.
     */
    @Test
    public void testSubscriptionHandlerWithoutResourceHandle() {
        User user = userService.getUserByParam("id", testUserId, false);
        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataWhichDoesnothasResourceHandle());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // The count must be unchanged, so a record without a handle must not produce an ACTIVE
        // subscription.
        Assert.assertEquals(noOfSubscriptionAfterUtilitySubscription, noOfSubscriptionBeforeUtilitySubscription);
    }


    /**
     * The subscription loaded by a fixed id from the test data gets a termination date one day
     * before the service's current date, and then the terminated-resource record is processed.
     */
    @Test
    public void testTerminatedSubscriptionAndTerminatedResource() {
        User user = userService.getUserByParam("id", testUserId, false);
        Subscription subscription = subscriptionService.get("2c9aac07-ba5e-401f-8a39-bdd7d841f991");
        // dateTimeService supplies "now" here, while the usage window in createUsageData is built
        // from new Date().
        subscription.setTerminationDate(DateUtils.minusOneDay(dateTimeService.getCurrentDate()));
        subscriptionService.updateSubscription(subscription);
        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // With termination one day back, inside the usage window, the count must stay the same.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription, noOfSubscriptionAfterUtilitySubscription);
    }


    /**
     * Same as the previous test, but the termination date is a fixed earlier day instead of
     * yesterday.
     */
    @Test
    public void testTerminatedSubscriptionAndTerminatedResourceForSecondDay() {
        User user = userService.getUserByParam("id", testUserId, false);
        Calendar calendar = Calendar.getInstance();
        // Calendar.set changes only the year, month and day fields and keeps the current time of
        // day; month index 0 is the first month.
        calendar.set(2013, 0, 15);
        Subscription subscription = subscriptionService.get("2c9aac07-ba5e-401f-8a39-bdd7d841f991");
        subscription.setTerminationDate(calendar.getTime());
        subscriptionService.updateSubscription(subscription);

        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // With the termination outside the usage window, the run is expected to add one ACTIVE
        // subscription.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription + 1, noOfSubscriptionAfterUtilitySubscription);

    }

    /**
     * Cancels the fixed subscription with termination one day back and no activation date; no new
     * ACTIVE subscription may appear.
     */
    @Test
    public void testCanceledSubscriptionAndActiveResourceForFirstDay() {
        User user = userService.getUserByParam("id", testUserId, false);
        Subscription subscription = subscriptionService.get("2c9aac07-ba5e-401f-8a39-bdd7d841f991");
        subscription.setTerminationDate(DateUtils.minusOneDay(dateTimeService.getCurrentDate()));
        // Activation is cleared as well as the state being set to CANCELED, so the subscription
        // looks as though it never started.
        subscription.setActivationDate(null);
        subscription.setState(Subscription.State.CANCELED);
        subscriptionService.updateSubscription(subscription);

        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // Same result as the terminated-yesterday case: the count stays the same.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription, noOfSubscriptionAfterUtilitySubscription);

    }


    /**
     * Cancels the fixed subscription without touching its termination date, so whatever date the
     * test data holds stays in place.
     */
    @Test
    public void testOldCanceledSubscriptionAndActiveResourceForFirstDay() {
        User user = userService.getUserByParam("id", testUserId, false);
        Subscription subscription = subscriptionService.get("2c9aac07-ba5e-401f-8a39-bdd7d841f991");
        // Only activation and state change here, unlike the first-day cancellation test.
        subscription.setActivationDate(null);
        subscription.setState(Subscription.State.CANCELED);
        subscriptionService.updateSubscription(subscription);

        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // Unlike the first-day case, the handler is expected to add one ACTIVE subscription.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription + 1, noOfSubscriptionAfterUtilitySubscription);

    }


    /**
     * Cancels the fixed subscription with a fixed earlier termination date.
     */
    @Test
    public void testCanceledSubscriptionAndActiveResourceForSecondDay() {
        User user = userService.getUserByParam("id", testUserId, false);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2013, 0, 15);
        Subscription subscription = subscriptionService.get("2c9aac07-ba5e-401f-8a39-bdd7d841f991");
        // The same fixed day as in the terminated second-day test, so the two tests differ only in
        // the CANCELED state and the cleared activation date.
        subscription.setTerminationDate(calendar.getTime());
        subscription.setActivationDate(null);
        subscription.setState(Subscription.State.CANCELED);
        subscriptionService.updateSubscription(subscription);
        subscriptionService.updateSubscription(subscription);

        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // As in the other fixed-day case, one new ACTIVE subscription is expected.
        Assert.assertEquals(noOfSubscriptionBeforeUtilitySubscription + 1, noOfSubscriptionAfterUtilitySubscription);

    }

    /**
     * Makes the lifecycle handler's validate throw a CloudServiceException and requires the whole
     * handler cycle to finish without throwing. The test asserts no counts.
     */
    @Test
    public void testSubscriptionHandlerWhenConnectorThrowsException() {
        // Recorded without a repeat count, so EasyMock allows one validate call that throws.
        expect(subscriptionLifecycleHandler.validate(anyObject(com.vmops.model.Subscription.class))).andThrow(new CloudServiceException("NetworkNot Found"));
        // Both mocks must be replayed before the handler runs; the connector carries the
        // getServiceInstanceUUID expectation recorded in prepareMock.
        EasyMock.replay(subscriptionLifecycleHandler);
        EasyMock.replay(connector);

        // Any exception from preProcess, map or postProcess ends in Assert.fail, so a failure
        // inside validate must be absorbed by the handler.
        try {
            subscriptionHandler.preProcess();
            subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
            subscriptionHandler.postProcess();
        } catch (Exception e) {
            Assert.fail("Subscriptiuon handler should not fail");
        }
    }

    /**
     * validate always returns true here, and the terminated-resource record is expected to add one
     * ACTIVE subscription for the enabled user.
     */
    @Test
    public void testTerminatedSubscriptionAndActiveResource() {
        // anyTimes lets validate be called any number of times, each call returning true.
        expect(subscriptionLifecycleHandler.validate(anyObject(com.vmops.model.Subscription.class))).andReturn(true).anyTimes();
        EasyMock.replay(subscriptionLifecycleHandler);
        EasyMock.replay(connector);
        User user = userService.getUserByParam("id", testUserId, false);
        user.setEnabled(true);
        userService.update(user);

        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        subscriptionHandler.preProcess();
        subscriptionHandler.map(getTestDataForATerminatedSubscriptionAndTerminatedResource());
        subscriptionHandler.postProcess();
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // Expects one new ACTIVE subscription, as in testCreateUtilitySubscription.
        Assert.assertEquals(noOfSubscriptionAfterUtilitySubscription, (noOfSubscriptionBeforeUtilitySubscription + 1));

    }

    /**
     * 1. create a subscription which is has resourceHandle and which belogs to utility bundle
     * 2. delete the resourceHandle from CPBM side
     * 3. mark the subscription as terminated
     * 4. [subscription without resourceHandle] create Utility subscription with same resourceHandle
     * 5. test what we did in case of 3 will be removed and we will create a new utility bundle
     * subscription on the same resourceHandle
     */
    @Test
    public void testReattachedResourceToUtilitySubscriptionSubscription() {
        // Every reattach test records the same permissive validate stub and replays both mocks
        // before touching data.
        expect(subscriptionLifecycleHandler.validate(anyObject(com.vmops.model.Subscription.class))).andReturn(true).anyTimes();
        EasyMock.replay(subscriptionLifecycleHandler);
        EasyMock.replay(connector);

        // The tenant is loaded by id and its owner is used as the user, rather than loading the
        // user with testUserId.
        Tenant defaultTenant = tenantService.getTenantByParam("id", testTenantId, true);
        User user = defaultTenant.getOwner();
        user.setEnabled(true);
        userService.update(user);

        // 1. create a subscription which is has resourceHandle and which belogs to utility bundle
        Subscription subscription = subscriptionService.createSubscription(user, null, defaultServiceInstanceUuid, defaultResourceTypeName, false, true, null, new HashMap<String, String>());
        // A random UUID gives a handle that no earlier test or fixture can already hold, so
        // lookups below see only this test's subscription.
        String resourceHandle = UUID.randomUUID().toString();
        SubscriptionHandle subscriptionHandle = new SubscriptionHandle(subscription, resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName, defaultTenant.getOwner());
        subscription.addHandle(subscriptionHandle);
        subscription.setState(State.ACTIVE);
        subscription.setActivationDate(new Date());
        subscriptionService.updateSubscription(subscription);

        // 2. delete the resourceHandle from CPBM side
        subscriptionHandle = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName).getHandle();

        // 3. mark the subscription as terminated
        subscriptionHandle.setState(SubscriptionHandle.State.TERMINATED);
        // Terminates the handle by setting state, deactivation time and root as deactivating user,
        // then saves through the owning subscription.
        subscriptionHandle.setDeactivatedAt(new Date());
        subscriptionHandle.setDeactivatedBy(getRootUser());
        subscriptionService.updateSubscription(subscription);
        // The handle lookup must still return the subscription after its handle is terminated, or
        // the later reactivation check could not be made.
        Subscription sub1 = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName);
        Assert.assertNotNull(sub1);

        // 4. [subscription without resourceHandle] create Utility subscription with same resourceHandle
        subscriptionHandler.preProcess();
        // Usage for the same handle now runs through the full handler cycle.
        subscriptionHandler.map(getTestDataForReAttachedSubscription(resourceHandle));
        subscriptionHandler.postProcess();

        // 5. test what we did in case of 3 will be removed and we will create a new utility bundle
        sub1 = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName);
        // The same handle must map to a subscription whose handle is ACTIVE again, with both
        // deactivation fields cleared.
        Assert.assertNotNull(sub1);
        Assert.assertNotNull(sub1.getHandle());
        Assert.assertNull(sub1.getHandle().getDeactivatedAt());
        Assert.assertNull(sub1.getHandle().getDeactivatedBy());
        Assert.assertEquals(SubscriptionHandle.State.ACTIVE, sub1.getHandle().getState());
    }

    /**
     * 1. create a subscription which is has resourceHandle and which belongs to non-utility bundle
     * 2. delete the resourceHandle from CPBM side
     * 3. mark the subscription as terminated
     * 4. [subscription without resourceHandle] create subscription on another non-utility bundle with same resourceHandle
     * 5. test the old handle is active and belongs to same bundle
     */
    @Test
    public void testReattachedResourceToNonUtilitySubscriptionSubscription() {
        expect(subscriptionLifecycleHandler.validate(anyObject(com.vmops.model.Subscription.class))).andReturn(true).anyTimes();
        EasyMock.replay(subscriptionLifecycleHandler);
        EasyMock.replay(connector);

        Tenant defaultTenant = tenantService.getTenantByParam("id", testTenantId, true);
        User user = defaultTenant.getOwner();
        user.setEnabled(true);
        userService.update(user);

        // 1. create a subscription which is has resourceHandle and which belogs to non-utility bundle
        ProductBundle productBundle = productBundleService.locateProductBundleById("2");
        // Same as the utility case, but the subscription is created on the product bundle with id
        // "2".
        Subscription subscription = subscriptionService.createSubscription(user, productBundle, defaultServiceInstanceUuid, defaultResourceTypeName, false, true, null, new HashMap<String, String>());
        String resourceHandle = UUID.randomUUID().toString();
        SubscriptionHandle subscriptionHandle = new SubscriptionHandle(subscription, resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName, defaultTenant.getOwner());
        subscription.addHandle(subscriptionHandle);
        subscription.setState(State.ACTIVE);
        subscription.setActivationDate(new Date());
        subscriptionService.updateSubscription(subscription);

        // 2. delete the resourceHandle from CPBM side
        subscriptionHandle = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName).getHandle();

        // 3. mark the subscription as terminated
        subscriptionHandle.setState(SubscriptionHandle.State.TERMINATED);
        // Only the deactivating user is set here; deactivatedAt is left as created, so the null
        // check on it later covers a field this test never filled.
        subscriptionHandle.setDeactivatedBy(getRootUser());
        subscriptionService.updateSubscription(subscription);
        Subscription sub1 = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName);
        Assert.assertNotNull(sub1);

        // 4. [subscription without resourceHandle] create subscription on another non-utility bundle with same resourceHandle
        subscriptionHandler.preProcess();
        // Full handler cycle for the terminated handle.
        subscriptionHandler.map(getTestDataForReAttachedSubscription(resourceHandle));
        subscriptionHandler.postProcess();

        // 5. test the old handle is active and belongs to same bundle
        sub1 = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName);
        // The handle must again be ACTIVE with both deactivation fields null.
        Assert.assertNotNull(sub1);
        Assert.assertNotNull(sub1.getHandle());
        Assert.assertNull(sub1.getHandle().getDeactivatedAt());
        Assert.assertNull(sub1.getHandle().getDeactivatedBy());
        Assert.assertEquals(SubscriptionHandle.State.ACTIVE, sub1.getHandle().getState());
    }

    /**
     * 1. create a subscription which is has resourceHandle and which belogs to non-utility bundle
     * 2. delete the resourceHandle from CPBM side
     * 3. mark the subscription as terminated
     * 4. create new subscription with resourceHandle2 on same bundle
     * 5. [subscription without resourceHandle2] create subscription on a utility bundle with same resourceHandle2
     * 5. test the old handle is removed and new subscription should have utility bundle
     */
    @Test
    public void testDoNotReattachedResourceToNonUtilitySubscriptionSubscription() {
        expect(subscriptionLifecycleHandler.validate(anyObject(com.vmops.model.Subscription.class))).andReturn(true).anyTimes();
        EasyMock.replay(subscriptionLifecycleHandler);
        EasyMock.replay(connector);

        Tenant defaultTenant = tenantService.getTenantByParam("id", testTenantId, true);
        User user = userService.getUserByParam("id", testUserId, true);
        user.setEnabled(true);
        userService.update(user);

        // 1. create a subscription which is has resourceHandle and which belogs to non-utility bundle
        ProductBundle productBundle = productBundleService.locateProductBundleById("2");
        // Subscription on product bundle "2" for the user loaded by testUserId, with a handle
        // owned by the tenant owner.
        Subscription subscription = subscriptionService.createSubscription(user, productBundle, defaultServiceInstanceUuid, defaultResourceTypeName, false, true, null, new HashMap<String, String>());
        String resourceHandle = UUID.randomUUID().toString();
        SubscriptionHandle subscriptionHandle = new SubscriptionHandle(subscription, resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName, defaultTenant.getOwner());
        subscription.addHandle(subscriptionHandle);
        subscription.setState(State.ACTIVE);
        subscription.setActivationDate(new Date());
        subscriptionService.updateSubscription(subscription);

        // 2. delete the resourceHandle from CPBM side
        subscriptionHandle = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName).getHandle();

        // 3. mark the subscription as terminated
        subscriptionHandle.setState(SubscriptionHandle.State.TERMINATED);
        // As in the previous test, only state and deactivating user are set before saving.
        subscriptionHandle.setDeactivatedBy(getRootUser());
        subscriptionService.updateSubscription(subscription);
        subscription = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName);
        Assert.assertNotNull(subscription);

        // 4. create new subscription with resourceHandle2 on same bundle
        String resourceHandle2 = UUID.randomUUID().toString();
        // Adds a second handle to the same subscription; resourceHandle2 is the one the usage
        // record will point at.
        subscriptionHandle = new SubscriptionHandle(subscription, resourceHandle2, defaultServiceInstanceUuid, defaultResourceTypeName, defaultTenant.getOwner());
        subscription.addHandle(subscriptionHandle);
        subscriptionService.updateSubscription(subscription);

        int noOfSubscriptionBeforeUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // The baseline count is taken after both handles exist, so only the handler's own changes
        // affect the comparison.
        subscriptionHandler.preProcess();
        // 5. [subscription without resourceHandle2] create subscription on a utility bundle with same resourceHandle2
        subscriptionHandler.map(getTestDataForReAttachedSubscription(resourceHandle2));
        // Completes the cycle for resourceHandle2's record.
        subscriptionHandler.postProcess();

        // 5. test the old handle is removed and new subscription should have utility bundle
        subscription = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle, defaultServiceInstanceUuid, defaultResourceTypeName);
        // The lookup for the first, terminated handle must now find nothing.
        Assert.assertNull(subscription);
        subscription = subscriptionService.locateSubscriptionByResourceHandle(resourceHandle2, defaultServiceInstanceUuid, defaultResourceTypeName);
        // getHandle on the resourceHandle2 subscription must give an ACTIVE handle with both
        // deactivation fields cleared.
        Assert.assertNotNull(subscription.getHandle());
        Assert.assertNull(subscription.getHandle().getDeactivatedAt());
        Assert.assertNull(subscription.getHandle().getDeactivatedBy());
        Assert.assertEquals(SubscriptionHandle.State.ACTIVE, subscription.getHandle().getState());
        int noOfSubscriptionAfterUtilitySubscription = subscriptionService.findAllSubscriptionsByState(user.getTenant(), user, null, null, 0, 0, State.ACTIVE).size();
        // Exactly one new ACTIVE subscription is expected besides the handle changes.
        Assert.assertEquals(noOfSubscriptionAfterUtilitySubscription, (noOfSubscriptionBeforeUtilitySubscription + 1));
    }

    /**
     * Runs once after every test in the class; resetDbBack is static because it is called from
     * this static method.
     */
    @AfterClass
    public static void tearDown() throws Exception {
        resetDbBack();
    }

    /**
     * Takes the connector and lifecycle handler from the base class's mock cloud instance into the
     * shared fields. Tests record further expectations on them and replay them before use.
     */
    @Override
    public void prepareMock() {
        mock = getMockCloudInstance();
        connector = mock.getCloudConnector();
        subscriptionLifecycleHandler = mock.getSubscriptionLifecycleHandler();
        // Every call to getServiceInstanceUUID returns "1111111", any number of times.
        expect(connector.getServiceInstanceUUID()).andReturn("1111111").anyTimes();

    }
}
