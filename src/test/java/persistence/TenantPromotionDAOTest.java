/*
 * Builds TenantPromotion fixtures for DAOTestBase, tests the NotEmpty and NotNull rules on
 * promotion code, start date and tenant, and checks two finder queries against preloaded token 3.
 * createEntity saves the tenant, campaign promotion and promotion token first, in that order, so
 * the returned promotion refers only to stored rows. The promotion itself is returned unsaved. The
 * closure map carries the token code from the create and update hooks to both validation hooks.
 */
package persistence;

import com.vmops.model.CampaignPromotion;
import com.vmops.model.PromotionToken;
import com.vmops.model.Tenant;
import com.vmops.model.TenantPromotion;
import com.vmops.persistence.AccountTypeDAO;
import com.vmops.persistence.CampaignPromotionDAO;
import com.vmops.persistence.PromotionTokenDAO;
import com.vmops.persistence.TenantPromotionDAO;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TenantPromotionDAOTest extends DAOTestBase<TenantPromotion> {

    @Autowired
    private TenantPromotionDAO dao;

    @Autowired
    private AccountTypeDAO accountTypeDAO;
    
    @Autowired
    private PromotionTokenDAO promotionTokenDAO;
    
    @Autowired
    private CampaignPromotionDAO campaignPromotionDAO;

    /**
     * Runs once after injection rather than before each test, because the DAO to hand to the base
     * class never changes.
     */
    @PostConstruct
    public void init() {
        setDao(dao);
    }

    @Override
    protected TenantPromotion createEntity() throws Exception {
        Tenant tenant = createTenantPromotionTenant();
        // Date thirty days ahead, used as the promotion's end date.
        Date thirtyDaysFromNow = getDaysFromNow(30);
        
        CampaignPromotion campaignPromotion = new CampaignPromotion();
        campaignPromotion.setCode("TRIAL_CP");
        campaignPromotion.setCreateBy(getPortalUser());
        campaignPromotion.setUpdateBy(getPortalUser());
        campaignPromotion.setStartDate(new Date());
        // The campaign promotion is saved first because the token saved next points to it.
        campaignPromotionDAO.save(campaignPromotion);

        PromotionToken promotionTokens = new PromotionToken();
        promotionTokens.setCampaignPromotion(campaignPromotion);
        promotionTokens.setCode("TRIAL");
        promotionTokens.setCreateDate(new Date());
        promotionTokens.setCreateBy(getPortalUser());
        promotionTokenDAO.save(promotionTokens);

        TenantPromotion tenantPromotion = new TenantPromotion();
        tenantPromotion.setPromotionToken(promotionTokens);
        tenantPromotion.setStartDate(Calendar.getInstance().getTime());
        tenantPromotion.setEndDate(thirtyDaysFromNow);
        tenantPromotion.setTenant(tenant);
        // Both validation hooks compare against this code.
        closure.put("tenantPromotionCode", tenantPromotion.getPromotionToken().getCode());

        return tenantPromotion;
    }

    /**
     * Saves a tenant with the trial account type, a USD currency and a random name and account id,
     * so each call yields a distinct stored tenant.
     */
    private Tenant createTenantPromotionTenant() {
        Tenant tenant = new Tenant("Acme Corp " + random.nextInt(), accountTypeDAO.getTrialAccountType(),
                getRootUser(), randomAddress(), true, currencyValueDAO.findByCurrencyCode("USD"),
                getRootUser());
        tenant.setAccountId("ACME_" + random.nextInt());
        tenantDAO.save(tenant);
        return tenant;
    }

    @Override
    protected TenantPromotion copyEntity(TenantPromotion tenantPromotion) throws Exception {
        // The copy shares the original's token and tenant but sets no start or end date.
        TenantPromotion newTenantPromotion = new TenantPromotion();
        newTenantPromotion.setPromotionToken(tenantPromotion.getPromotionToken());
        newTenantPromotion.setTenant(tenantPromotion.getTenant());

        return newTenantPromotion;
    }

    @Override
    protected void updateEntity(TenantPromotion tenantPromotion) throws Exception {
        // Nothing is changed on update, so the code recorded here equals the one from createEntity
        // and validateUpdate checks that it survived the round trip.
        closure.put("tenantPromotionCode", tenantPromotion.getPromotionToken().getCode());
    }

    @Override
    protected void validate(TenantPromotion tenantPromotion) throws Exception {
        Assert.assertEquals(closure.get("tenantPromotionCode"), tenantPromotion.getPromotionToken().getCode());

    }

    @Override
    protected void validateUpdate(TenantPromotion tenantPromotion) throws Exception {
        Assert.assertEquals(closure.get("tenantPromotionCode"), tenantPromotion.getPromotionToken().getCode());
    }

    @Test
    public void testTenantPromotionCode() throws Exception {
        String[] valid = { "TRIAL" };
        String[][] invalid = { { null, "NotEmpty" }, { "", "NotEmpty" } };
        // The field path is nested because the code belongs to the token the promotion points to,
        // not to the promotion itself.
        String testField = "promotionToken.code";

        TenantPromotion tenantPromotion = createEntity();

        for (String[] testcase : invalid) {
            // This changes the code on a token that createEntity has already saved.
            tenantPromotion.getPromotionToken().setCode(testcase[0]);
            verifyInvalid(testField, testcase[0], testcase[1], tenantPromotion);
        }

        for (String testcase : valid) {
            tenantPromotion.getPromotionToken().setCode(testcase);
            verifyValid(tenantPromotion, testcase);
        }
    }

    @Test
    public void testStartDate() throws Exception {
        Date[] valid = { getDaysFromNow(30) };
        Object[][] invalid = { { null, "NotNull" } };
        String testField = "startDate";

        TenantPromotion tenantPromotion = createEntity();
        // The loop below sets the start date again, so the invalid case sees null either way.
        tenantPromotion.setStartDate(null);

        for (Object[] testcase : invalid) {
            tenantPromotion.setStartDate((Date) testcase[0]);
            verifyInvalid(testField, testcase[0], (String) testcase[1], tenantPromotion);
        }

        for (Date testcase : valid) {
            tenantPromotion.setStartDate(testcase);
            verifyValid(tenantPromotion, testcase);
        }
    }

    @Test
    public void testTenant() throws Exception {
        Tenant[] valid = { createTenantPromotionTenant() };
        String testField = "tenant";

        PromotionToken promotionTokens = new PromotionToken();
        // Here the token and its campaign promotion are built only in memory and never saved.
        promotionTokens.setCampaignPromotion(new CampaignPromotion());
        promotionTokens.setCode("TRIAL");
        promotionTokens.setCreateDate(new Date());
        promotionTokens.setCreateBy(getPortalUser());
        promotionTokens.getCampaignPromotion().setCode("TRIAL_CP");
        promotionTokens.getCampaignPromotion().setCreateBy(getPortalUser());

        TenantPromotion tenantPromotion = new TenantPromotion();
        tenantPromotion.setPromotionToken(promotionTokens);
        tenantPromotion.setStartDate(Calendar.getInstance().getTime());
        tenantPromotion.setEndDate(getDaysFromNow(30));

        // At this point no tenant has been set, so the NotNull rule on tenant must be reported.
        verifyInvalid(testField, null, "NotNull", tenantPromotion);

        for (Tenant testcase : valid) {
            tenantPromotion.setTenant(testcase);
            verifyValid(tenantPromotion, testcase);
        }
    }

    @Test
    public void testTenantPromotion() throws Exception {
        TenantPromotion tenantPromotion = createEntity();
        dao.save(tenantPromotion);
        dao.flush();
        // After save and flush, both the tenant and the token must carry a nonzero id.
        Assert.assertTrue(tenantPromotion.getTenant().getId() != 0L );
        Assert.assertTrue(tenantPromotion.getPromotionToken().getId() != 0L );
        
        Tenant tenant = createTenantPromotionTenant();
        // The second half only exercises the tenant constructor and setters in memory and saves
        // nothing.
        tenantPromotion = new TenantPromotion(tenant);
        Assert.assertNotNull(tenant);
        Assert.assertNotNull(tenantPromotion);
        Assert.assertEquals(tenant, tenantPromotion.getTenant());

        // A BigDecimal built from the double 100.0 holds exactly 100, so the getter must return an
        // equal value.
        BigDecimal unusedDiscount = new BigDecimal(100.0);
        tenantPromotion.setUnusedDiscount(unusedDiscount);
        Assert.assertEquals(unusedDiscount, tenantPromotion.getUnusedDiscount());

        Date endDate = getDaysFromNow(10);
        tenantPromotion.setEndDate(endDate);
        Assert.assertEquals(endDate, tenantPromotion.getEndDate());
    }
    
    
    @Test
    public void testFindActivePromotionByPromotionToken(){
        // Preloaded data is expected to hold exactly one active promotion for token 3, and it
        // belongs to tenant 25.
        List<TenantPromotion> promotions = dao.findActivePromotionByPromotionToken(promotionTokenDAO.find("3"));
        Assert.assertNotNull(promotions);
        Assert.assertEquals(1, promotions.size());
        Tenant tenant = tenantDAO.find("25");
        Assert.assertEquals(tenant, promotions.get(0).getTenant());
    }
    
    @Test
    public void testfindByPromotionToken(){
        PromotionToken token = promotionTokenDAO.find(Long.valueOf(3));
        List<TenantPromotion> promotion = dao.findByPromotionToken(token);
        Assert.assertNotNull(promotion);
        // get(0) throws if the list is empty, so this also requires token 3 to have at least one
        // promotion.
        Assert.assertEquals(token, promotion.get(0).getPromotionToken());
    }

}
