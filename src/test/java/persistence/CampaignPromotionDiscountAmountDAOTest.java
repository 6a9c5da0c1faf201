/*
 * Checks the DAO for per-currency discount amounts on campaign promotions. createEntity ties a new
 * amount to the stored promotion 1 and currency value 149, found through their own DAOs. The
 * discount is kept as a double in closure so that validate and validateUpdate can compare it. The
 * named tests read stored discounts by campaign and by campaign plus currency.
 */
package persistence;

import com.vmops.model.CampaignPromotion;
import com.vmops.model.CampaignPromotionDiscountAmount;
import com.vmops.model.CurrencyValue;
import com.vmops.persistence.CampaignPromotionDAO;
import com.vmops.persistence.CampaignPromotionDiscountAmountDAO;
import com.vmops.persistence.CurrencyValueDAO;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JUnit Test for {@link CampaignPromotionDiscountAmount}
 */
public class CampaignPromotionDiscountAmountDAOTest extends
		DAOTestBase<CampaignPromotionDiscountAmount> {

	@Autowired
	private CampaignPromotionDiscountAmountDAO dao;

	@Autowired
	private CampaignPromotionDAO campPromoDAO;

	@Autowired
	private CurrencyValueDAO currencyValueDAO;

	@PostConstruct
	public void init() {
		setDao(dao);
	}

	@Override
	protected CampaignPromotionDiscountAmount createEntity() throws Exception {
		CampaignPromotionDiscountAmount campaignPromotionDiscountAmount = new CampaignPromotionDiscountAmount();
		// Both lookups must find their rows, or the entity is built with null references.
		campaignPromotionDiscountAmount.setCampaignPromotion(campPromoDAO
				.find(1l));
		campaignPromotionDiscountAmount.setCurrencyValue(currencyValueDAO
				.find(149l));
		// Math.random()*100 cast to int gives 0 to 99; a draw of 0.537 gives 53.7, which becomes a
		// discount of 53. closure then holds 53.0.
		campaignPromotionDiscountAmount.setDiscount(new BigDecimal(
				new Double((int) (Math.random() * 100)).doubleValue()));
		closure.put("discount", campaignPromotionDiscountAmount.getDiscount()
				.doubleValue());
		return campaignPromotionDiscountAmount;
	}

	@Override
	protected CampaignPromotionDiscountAmount copyEntity(
			CampaignPromotionDiscountAmount entity) throws Exception {
		CampaignPromotionDiscountAmount campaignPromotionDiscountAmount = new CampaignPromotionDiscountAmount();
		campaignPromotionDiscountAmount.setDiscount(entity.getDiscount());
		campaignPromotionDiscountAmount.setCampaignPromotion(entity
				.getCampaignPromotion());
		campaignPromotionDiscountAmount.setCurrencyValue(entity
				.getCurrencyValue());
		return campaignPromotionDiscountAmount;
	}

	@Override
	protected void updateEntity(CampaignPromotionDiscountAmount entity)
			throws Exception {
		// new BigDecimal(20.22) holds the exact binary value of the double, not 20.22. Storing
		// doubleValue in closure turns it back into 20.22 for the comparison. This hook also saves
		// the entity itself.
		entity.setDiscount(new BigDecimal(20.22));
		dao.save(entity);
		closure.put("discount", entity.getDiscount().doubleValue());

	}

	@Override
	protected void validate(CampaignPromotionDiscountAmount entity)
			throws Exception {
		Assert.assertEquals(closure.get("discount"), entity.getDiscount()
				.doubleValue());

	}

	@Override
	protected void validateUpdate(CampaignPromotionDiscountAmount entity)
			throws Exception {
		Assert.assertEquals(closure.get("discount"), entity.getDiscount()
				.doubleValue());

	}

	/**
	 * Test method to test if a row was found by
	 * {@link CampaignPromotionDiscountAmountDAO#find}
	 *
	 * @throws Exception
	 */
	@Test
	public void testFindByTypeId() throws Exception {
		// find uses the id that the entity built by initializeEntity carries.
		CampaignPromotionDiscountAmount campaignPromotionDiscountAmount = initializeEntity();
		CampaignPromotionDiscountAmount findCampaignPromotionDiscountAmount = dao
				.find(campaignPromotionDiscountAmount.getId());
		Assert.assertNotNull(findCampaignPromotionDiscountAmount);
	}

	/**
	 * Test method for
	 * {@link com.vmops.persistence.CampaignPromotionDiscountAmountDAO#findByCampaign(com.vmops.model.CampaignPromotion)}
	 * .
	 */
	@Test
	public void testFindByCampaign() {
		CampaignPromotion campaign = campPromoDAO.find(7l);
		List<CampaignPromotionDiscountAmount> discAmt = dao
				.findByCampaign(campaign);
		Assert.assertNotNull(discAmt);
		// BigDecimal.equals also compares scale, so 20 becomes 20.0000 with scale 4 to match the
		// loaded discount. An unscaled 20 would not be equal.
		BigDecimal expectedDisc = new BigDecimal(20);
		expectedDisc = expectedDisc.setScale(4);
		Assert.assertEquals(expectedDisc, discAmt.get(0).getDiscount());

	}

	/**
	 * Test method for
	 * {@link com.vmops.persistence.CampaignPromotionDiscountAmountDAO#findByCampaignAndCurrency(com.vmops.model.CampaignPromotion, com.vmops.model.CurrencyValue)}
	 * .
	 */
	@Test
	public void testFindByCampaignAndCurrency() {
		CampaignPromotion campaign = campPromoDAO.find(7l);
		CurrencyValue currency = currencyValueDAO.find(149l);
		CampaignPromotionDiscountAmount discAmt = dao
				.findByCampaignAndCurrency(campaign, currency);
		Assert.assertNotNull(discAmt);
		BigDecimal expectedDisc = new BigDecimal(20);
		expectedDisc = expectedDisc.setScale(4);
		Assert.assertEquals(expectedDisc, discAmt.getDiscount());
		// Besides the discount, the returned row must point to the same currency value that was
		// asked for.
		Assert.assertEquals(currency, discAmt.getCurrencyValue());
	}
}
