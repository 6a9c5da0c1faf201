/*
 * Checks that usage records for one fixed tenant and user are matched to the right products by the
 * inherited mediation strategy, then written as daily and billing-period usage. Private helpers
 * build small UsageData lists that vary only in type, amount, zone and cross-zone attributes. Each
 * test passes a list to mediate, which returns a map from each input record to its matched
 * ProductUsageData list. The tests check the product counts, product ids or mediated amounts, and
 * most then call executeWriter and read back the latest UserDailyUsage. Shared setup seeds the
 * database once through a static flag, and a class-level teardown resets it.
 */
package jobs;

import com.citrix.cpbm.platform.model.ProductUsageData;
import com.citrix.cpbm.platform.model.UsageData;
import com.vmops.usage.model.UserDailyUsage;
import com.vmops.utils.DateUtils;

import common.DailyUsageTestsBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.test.context.transaction.BeforeTransaction;

/**
 * Runs usage records through the mediation strategy and the writer against a seeded database,
 * checking matched product ids and the stored daily usage.
 */
public class MediationTest extends DailyUsageTestsBase {

    /**
     * Static because JUnit builds a new instance per test. Without it the database would be seeded
     * again before every test's transaction.
     */
    private static boolean isInitialized = false;
    /**
     * Every usage record is created for this tenant and user, so findLatestUserDailyUsage reads
     * back what the test just wrote.
     */
    private static Long testTenantId = Long.valueOf(28);
    private static Long testUserId = Long.valueOf(26);

    /**
     * Seeds the database once, before the first test's transaction. The class-level tearDown
     * resets it after the last test.
     */
    @BeforeTransaction
    public final void setUpDB() throws Exception {
        // The flag is set only after initializeDB returns. If seeding throws, the flag stays false
        // and the next test's transaction tries to seed again.
        if (!isInitialized) {
            initializeDB(null);
            isInitialized = true;
        }
    }

    private List<UsageData> dataSetForStoopedVm() {
        // One RUNNING_VM and one ALLOCATED_VM record with no attributes, so each is matched by its
        // type alone.
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        usageDataList.add(createUsageData("RUNNING_VM", 100D));
        usageDataList.add(createUsageData("ALLOCATED_VM", 200D));
        return usageDataList;
    }

    private List<UsageData> dataSetForNetworkBandwidth() {
        // The raw values differ, 400 and 100, so the test can tell which record received which
        // mediated amount.
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        usageDataList.add(createUsageData("NETWORK_BYTES_RECEIVED", 400D));
        usageDataList.add(createUsageData("NETWORK_BYTES_SENT", 100D));
        return usageDataList;
    }

    private List<UsageData> dataSetForUsageDataForWhichProductDoesNotExists() {
        // A single record whose type the seeded data gives no product for, used to check both the
        // empty product list and the missing stored row.
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        usageDataList.add(createUsageData("VPN_USERS", 400D));
        return usageDataList;
    }

    /**
     * Zone "1" with no cross-zone attribute; the test expects template product 17.
     */
    private List<UsageData> dataSetForTemplateGroupProductInZone1() {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        // A plain zone value, not the <list> form the list helpers accept, and no
        // isCrossZonesEnabled entry at all.
        usageAttributes.put("zoneUuid", "1");
        usageDataList.add(createUsageData("TEMPLATE", 400D, usageAttributes));
        return usageDataList;
    }
    
    /**
     * The zone value is passed through as given, so tests can supply list forms such as
     * "<list>1,2</list>". Cross-zone is fixed to "false".
     */
    private List<UsageData> dataSetForISOGroupProductInZone1AsList(String values) {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", values);
        usageAttributes.put("isCrossZonesEnabled", "false");
        usageDataList.add(createUsageData("ISO", 400D, usageAttributes));
        return usageDataList;
    }
    
    /**
     * Same as the ISO list helper, but the record type is TEMPLATE.
     */
    private List<UsageData> dataSetForTemplateGroupProductInZone1AsList(String values) {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", values);
        usageAttributes.put("isCrossZonesEnabled", "false");
        usageDataList.add(createUsageData("TEMPLATE", 400D, usageAttributes));
        return usageDataList;
    }

    /**
     * Zone "2"; the test expects template product 18 rather than the zone "1" product 17.
     */
    private List<UsageData> dataSetForTemplateGroupProductInAllOtherZone() {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", "2");
        usageDataList.add(createUsageData("TEMPLATE", 400D, usageAttributes));
        return usageDataList;
    }

    /**
     * Zone "3" with cross-zone off; the test expects no ISO product to match.
     */
    private List<UsageData> dataSetForISOGroupProductInAllOtherZoneOtherThen1and2AndisCrossZonesEnabledAsFalse() {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", "3");
        usageAttributes.put("isCrossZonesEnabled", "false");
        usageDataList.add(createUsageData("ISO", 400D, usageAttributes));
        return usageDataList;
    }
    
    private List<UsageData> dataSetForISOGroupProductInZone1AndisCrossZonesEnabledAsFalse() {
        // Differs from the cross-zone "true" helper only in that attribute, so the two tests
        // isolate its effect on matching ISO records in zone 1.
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", "1");
        usageAttributes.put("isCrossZonesEnabled", "false");
        usageDataList.add(createUsageData("ISO", 400D, usageAttributes));
        return usageDataList;
    }
    
    /**
     * Same zone as the "false" case below, but with cross-zone on; the test expects no product to
     * match.
     */
    private List<UsageData> dataSetForISOGroupProductInZone1AndisCrossZonesEnabledAsTrue() {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", "1");
        usageAttributes.put("isCrossZonesEnabled", "true");
        usageDataList.add(createUsageData("ISO", 400D, usageAttributes));
        return usageDataList;
    }
    
    private List<UsageData> dataSetForIPAddressGroupProductInZone1() {
        // The zone-1 and zone-2 IP helpers differ only in zoneUuid, so the two tests compare how
        // many products each zone yields for the same type and amount.
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", "1");
        usageDataList.add(createUsageData("IP_ADDRESS", 400D, usageAttributes));
        return usageDataList;
    }

    private List<UsageData> dataSetForIPAddressGroupProductInZone2() {
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        Map<String, String> usageAttributes = new HashMap<String, String>();
        usageAttributes.put("zoneUuid", "2");
        usageDataList.add(createUsageData("IP_ADDRESS", 400D, usageAttributes));
        return usageDataList;
    }

    /**
     * The period runs from one day before now to one day after, so the record covers the current
     * day whenever the test runs. A null attribute map adds no attributes.
     */
    private UsageData createUsageData(String usageType, Double rawNumber, Map<String, String> usageDataAttribautes) {
        UsageData usageData = new UsageData();
        usageData.setTenantId(testTenantId);
        usageData.setType(usageType);
        usageData.setUserId(testUserId);
        usageData.setStartDate(DateUtils.minusOneDay(new Date()));
        usageData.setEndDate(DateUtils.addOneDay(new Date()));
        usageData.setRawNumber(rawNumber);
        // Every record gets the same service instance uuid, so no record is told apart by it.
        usageData.setServiceInstanceUuid("1111");
        // A null map skips the copy, and the record then has no attributes. Otherwise each entry
        // is added by name in the map's iteration order.
        if (usageDataAttribautes != null) {
            for (String name : usageDataAttribautes.keySet()) {
                // The record carries exactly the given names. Helpers that leave out
                // isCrossZonesEnabled send no such attribute, which is not the same as sending
                // "false".
                usageData.addAttribute(name, usageDataAttribautes.get(name));
            }
        }
        return usageData;
    }

    private UsageData createUsageData(String usageType, Double rawNumber) {
        // Passing null makes the attribute loop in the main overload do nothing.
        return createUsageData(usageType, rawNumber, null);
    }

    @Test
    public void testMediationForForStoppedVm() {
        // Allocated 200 mediates to 200 and running 100 to -100. The writer then stores 200 - 100
        // = 100 for the day.
        productUsageDataList = mediationStrategy.mediate(dataSetForStoopedVm());
        // Two input records give two keys, each checked below for exactly one product.
        Assert.assertEquals(2, productUsageDataList.size());
        // Each entry is picked out by its type, so the checks do not depend on the order of the
        // map's keys.
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ALLOCATED_VM")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                // Comparing doubleValue makes 200 equal to 200.0 whatever scale the BigDecimal
                // carries.
                Assert.assertEquals(Double.valueOf(200.0), Double.valueOf(productUsageData.get(0).getDailyUsage().doubleValue()));
            }
            if (usageData.getType().equals("RUNNING_VM")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(Double.valueOf(-100.0), Double.valueOf(productUsageData.get(0).getDailyUsage().doubleValue()));
            }
        }
        executeWriter(true);
        // The row is looked up with the same tenant and user ids that createUsageData put on every
        // record.
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        // BigDecimal equality also compares scale, so the stored value must be 100 at scale 0, as
        // BigDecimal.valueOf(100) is, and not 100.00.
        Assert.assertEquals(BigDecimal.valueOf(100), udu.getDailyUsage());
    }

    @Test
    public void testMediationForNetworkBandWidth() {
        // Received 400 mediates to 200 and sent 100 stays 100. The stored daily total is 200 + 100
        // = 300.
        productUsageDataList = mediationStrategy.mediate(dataSetForNetworkBandwidth());
        Assert.assertEquals(2, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("NETWORK_BYTES_RECEIVED")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(Double.valueOf(200.0), Double.valueOf(productUsageData.get(0).getDailyUsage().doubleValue()));
            }
            if (usageData.getType().equals("NETWORK_BYTES_SENT")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(Double.valueOf(100.0), Double.valueOf(productUsageData.get(0).getDailyUsage().doubleValue()));
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        Assert.assertEquals(BigDecimal.valueOf(300), udu.getDailyUsage());
    }

    @Test
    public void testForNoProductPerUsageData() {

        // The result is keyed by input record, so an unmatched type still has an entry, with an
        // empty product list. Nothing is written, so no daily usage row exists afterwards.
        productUsageDataList = mediationStrategy.mediate(dataSetForUsageDataForWhichProductDoesNotExists());
        // One input gives one key, even though the type matches nothing.
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("VPN_USERS")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }
        // The writer still runs when every product list is empty. The null check below needs no
        // row for this tenant and user, including none left by earlier tests.
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        Assert.assertNull(udu);
    }

    @Test
    public void testForProdctForTemplateInZone1() {

        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInZone1());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("TEMPLATE")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                // Unboxing with longValue makes the call use assertEquals(long, long) against the
                // literal 17L.
                Assert.assertEquals(17L, productUsageData.get(0).getProductId().longValue());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        // One matched product takes the whole amount, so the 400 raw value is stored as 400.
        Assert.assertEquals(BigDecimal.valueOf(400), udu.getDailyUsage());
    }
    
    @Test
    public void testForProdctForTemplateInZone1ValuesAsList() {

        // A list-valued zone matches when zone 1 is among its entries, giving product 19.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AsList("<list>1</list>"));
        // This test never runs the writer, so it exercises matching only.
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(19L, productUsageData.get(0).getProductId().longValue());
            }
        }
        
        // An empty list matches no zone, so no product is found.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AsList("<list></list>"));
        // Each mediate call replaces productUsageDataList, so this loop sees only the empty-list
        // result.
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }
        
        // Zone 1 listed with zone 2 still gives exactly one product, 19, so the extra listed zone
        // adds no ISO product.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AsList("<list>1,2</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(19L, productUsageData.get(0).getProductId().longValue());
            }
        }
        
        // Spaces around entries are tolerated; " 3 , 1" still matches zone 1.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AsList("<list> 3 , 1</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(19L, productUsageData.get(0).getProductId().longValue());
            }
        }
        
        // Neither 4 nor 3 is zone 1, so nothing matches.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AsList("<list>4  ,  3</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }
    }

    
    @Test
    public void testForProdctForTemplateInZone1ValuesAsListForNotOperator() {

        // Each call passes one TEMPLATE record, so the result always has exactly one entry.
        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInZone1AsList("<list>1</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }
        
        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInZone1AsList("<list>1,2</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(18L, productUsageData.get(0).getProductId().longValue());
            }
        }
        
        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInZone1AsList("<list> 3 , 1</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(18L, productUsageData.get(0).getProductId().longValue());
            }
        }
        
        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInZone1AsList("<list>4  ,  3</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(18L, productUsageData.get(0).getProductId().longValue());
            }
        }
        
        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInZone1AsList("<list>1,100</list>"));
        Assert.assertEquals(1, productUsageDataList.size());
        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }

    }
    
    
    @Test
    public void testForProdctForTemplateInAllOtherZone() {

        productUsageDataList = mediationStrategy.mediate(dataSetForTemplateGroupProductInAllOtherZone());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("TEMPLATE")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(18L, productUsageData.get(0).getProductId().longValue());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        // The amount does not depend on which template product matched: 400 goes in and 400 is
        // stored, just as for zone 1.
        Assert.assertEquals(BigDecimal.valueOf(400), udu.getDailyUsage());
    }
    
    
    @Test
    public void testForISOGroupProductInAllOtherZoneOtherThen1and2AndisCrossZonesEnabledAsFalse() {
        // Cross-zone off and a zone with no ISO product, so the list is empty and no daily usage
        // is written.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInAllOtherZoneOtherThen1and2AndisCrossZonesEnabledAsFalse());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        Assert.assertNull(udu);
    }
    
    
    @Test
    public void testForISOGroupProductInZone1AndisCrossZonesEnabledAsTrue() {
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AndisCrossZonesEnabledAsTrue());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(0, productUsageData.size());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        // No product matched, so no row is found afterwards, while the same zone with cross-zone
        // off stores 400.
        Assert.assertNull(udu);
    }
    
    @Test
    public void testForISOGroupProductInZone1AndisCrossZonesEnabledAsFalse() {
        // Zone 1 with cross-zone off matches ISO product 19, and the full 400 is written.
        productUsageDataList = mediationStrategy.mediate(dataSetForISOGroupProductInZone1AndisCrossZonesEnabledAsFalse());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("ISO")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                Assert.assertEquals(19L, productUsageData.get(0).getProductId().longValue());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        Assert.assertEquals(BigDecimal.valueOf(400), udu.getDailyUsage());
    }
    
    
    
    
    @Test
    public void testForIPAddressGroupProductInZone2() {

        // Zone 2 matches IP address product 3.
        productUsageDataList = mediationStrategy.mediate(dataSetForIPAddressGroupProductInZone2());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("IP_ADDRESS")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                Assert.assertEquals(1, productUsageData.size());
                // Zone 2 gives a single product here, while zone 1 gives two for the same record.
                Assert.assertEquals(3L, productUsageData.get(0).getProductId().longValue());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        Assert.assertEquals(BigDecimal.valueOf(400), udu.getDailyUsage());
    }

    @Test
    public void testForIPAddressGroupProductInZone1() {

        // Zone 1 matches two IP address products. The latest stored daily usage still shows 400.
        productUsageDataList = mediationStrategy.mediate(dataSetForIPAddressGroupProductInZone1());
        Assert.assertEquals(1, productUsageDataList.size());

        for (UsageData usageData : productUsageDataList.keySet()) {
            if (usageData.getType().equals("IP_ADDRESS")) {
                List<ProductUsageData> productUsageData = productUsageDataList.get(usageData);
                // Only the count is asserted; the ids of the two products are not checked.
                Assert.assertEquals(2, productUsageData.size());
            }
        }
        executeWriter(true);
        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        Assert.assertEquals(BigDecimal.valueOf(400), udu.getDailyUsage());
    }

    @Test
    public void testBillingPeriodUsageForWriter() {
        // Two writer runs feed one billing period. The first run stores a record ending now. The
        // second run stores two records ending tomorrow.
        List<UsageData> usageDataList = new ArrayList<UsageData>();

        // If received bytes are halved as in testMediationForNetworkBandWidth, this gives 200 / 2
        // = 100.
        UsageData ud1 = createUsageData("NETWORK_BYTES_RECEIVED", 200D);
        // This record keeps the default start of yesterday but ends now, while ud2 and ud3 end
        // tomorrow.
        ud1.setEndDate(new Date());
        usageDataList.add(ud1);
        productUsageDataList = mediationStrategy.mediate(usageDataList);
        executeWriter(true);

        // The same list is cleared and reused, so the second mediate call sees only ud2 and ud3.
        usageDataList.clear();
        UsageData ud2 = createUsageData("NETWORK_BYTES_RECEIVED", 300D);
        UsageData ud3 = createUsageData("NETWORK_BYTES_RECEIVED", 300D);
        ud2.setEndDate(DateUtils.addOneDay(new Date()));
        ud3.setEndDate(DateUtils.addOneDay(new Date()));
        // ud3 differs from ud2 only in its reference id. Each gives 300 / 2 = 150 under the same
        // halving, so the period total is 100 + 150 + 150 = 400.
        ud3.setReferenceId("2");
        usageDataList.add(ud2);
        usageDataList.add(ud3);
        productUsageDataList = mediationStrategy.mediate(usageDataList);
        // This second run is the only call in the class that passes false; the first run here and
        // every other test pass true.
        executeWriter(false);

        UserDailyUsage udu = findLatestUserDailyUsage(testTenantId, testUserId);
        // Checks the billing period usage, not the daily usage, so the first run's record counts
        // toward the total.
        Assert.assertEquals(BigDecimal.valueOf(400), udu.getBillingPeriodUsage());

    }
    
    @Test
    public void testWriterTakesUsageInDayOrderAndRestartsOnlyFirstDayOfPeriod() {
        // Today's record comes before yesterday's. The write opens a period on yesterday, so
        // today's period total is 100 + 50.
        List<UsageData> usageDataList = new ArrayList<UsageData>();
        // The start moves to now, so this record starts a day later than the default-start record
        // added after it.
        UsageData today = createUsageData("NETWORK_BYTES_SENT", 50D);
        today.setStartDate(new Date());
        usageDataList.add(today);
        // Added second, so the input list is not in day order.
        usageDataList.add(createUsageData("NETWORK_BYTES_SENT", 100D));
        productUsageDataList = mediationStrategy.mediate(usageDataList);
        executeWriter(true);
        // Billing-period usage is checked, so both records, 50 and 100, must reach the same
        // period.
        Assert.assertEquals(BigDecimal.valueOf(150), findLatestUserDailyUsage(testTenantId, testUserId).getBillingPeriodUsage());
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // JUnit requires an @AfterClass method to be static, so this runs once after every test in
        // the class and only calls resetDbBack. isInitialized is left set.
        resetDbBack();
    }

}
