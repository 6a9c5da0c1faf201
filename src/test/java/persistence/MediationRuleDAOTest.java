/*
 * Tests MediationRuleDAO on rules built from seeded rows: a product picked at random, service
 * instance 1, and the usage type of stored rule 1. The expected values are kept in the base
 * class's closure map so validate and validateUpdate can compare them after a round trip. The
 * update step switches the operator from COMBINE to EXCLUDE and records the new value first.
 * Further tests query rules per revision and call the mediation-rule lookups on ProductDAO, which
 * are expected to throw ObjectRetrievalFailureException for unknown ids.
 */
package persistence;

import com.vmops.model.MediationRule;
import com.vmops.model.Product;
import com.vmops.model.Revision;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceUsageType;
import com.vmops.persistence.GenericDAO;
import com.vmops.persistence.MediationRuleDAO;
import com.vmops.persistence.ProductDAO;
import com.vmops.persistence.RevisionDAO;
import com.vmops.persistence.ServiceInstanceDao;
import com.vmops.persistence.ServiceResourceTypeDAO;

import java.math.BigDecimal;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectRetrievalFailureException;

/**
 * Tests for MediationRuleDAO.
 *
 */
public class MediationRuleDAOTest extends DAOTestBase<MediationRule> {
		
	@Autowired
	private MediationRuleDAO dao;
	@Autowired
	private ProductDAO productDAO;
	@Autowired
	private RevisionDAO revisionDAO;
	@Autowired
	private ServiceInstanceDao serviceInstanceDao;
	@Autowired
	private ServiceResourceTypeDAO serviceResourceTypeDAO;

	
	/**
	 * Unlike the sibling tests, which call setDao from a PostConstruct hook, this class hands its
	 * DAO to the base class by overriding getDAO.
	 */
	@Override
	public GenericDAO<MediationRule, Long> getDAO() {
		return dao;
	}
	@Override
	protected MediationRule createEntity() throws Exception {
				
		MediationRule mediationRule = new MediationRule();		
		mediationRule.setConversionFactor(new BigDecimal(1));
		mediationRule.setCreatedBy(getPortalUser());
		mediationRule.setOperator(MediationRule.Operator.COMBINE);		
		// picks a random product id between 1 and 28 from the seeded products
		mediationRule.setProduct(productDAO.find(new Long(random.nextInt(28) + 1)));
		mediationRule.setServiceInstance(serviceInstanceDao.find(1L));
		// Borrows the usage type from the stored rule with id 1, so that row must exist in the
		// seeded data.
		mediationRule.setServiceUsageType(dao.find(1L).getServiceUsageType());		
		mediationRule.setVersion(0L);
		closure.put("product",mediationRule.getProduct());
		closure.put("operator",mediationRule.getOperator());
		closure.put("serviceInstance",mediationRule.getServiceInstance());
		// The key written here must match the one read back in validate, character for character.
		closure.put("servuceUsageType",mediationRule.getServiceUsageType());
		return mediationRule;
	}

	@Override
	protected MediationRule copyEntity(MediationRule entity) throws Exception {
		MediationRule mediationRule = new MediationRule();
		
		mediationRule.setConversionFactor(entity.getConversionFactor());
		mediationRule.setCreatedBy(entity.getCreatedBy());
		mediationRule.setOperator(entity.getOperator());		
		mediationRule.setProduct(entity.getProduct());
		mediationRule.setServiceInstance(entity.getServiceInstance());
		mediationRule.setServiceUsageType(entity.getServiceUsageType());
		mediationRule.setVersion(entity.getVersion());
		return mediationRule;

	}

	@Override
	protected void validate(MediationRule entity) throws Exception {		
		Assert.assertEquals(closure.get("product"), entity.getProduct());
		Assert.assertEquals(closure.get("operator"), entity.getOperator());
		Assert.assertEquals(closure.get("serviceInstance"),entity.getServiceInstance());
		Assert.assertEquals(closure.get("servuceUsageType"), entity.getServiceUsageType());
		
	}

	@Override
	protected void updateEntity(MediationRule entity) throws Exception {	
		entity.setOperator(MediationRule.Operator.EXCLUDE);	
		// Recording EXCLUDE in closure keeps validateUpdate in step with the change; without it
		// the check would compare against the COMBINE stored at creation.
		closure.put("operator", MediationRule.Operator.EXCLUDE);
	}

	@Override
	protected void validateUpdate(MediationRule entity) throws Exception {		
		Assert.assertEquals(closure.get("operator"), entity.getOperator());		
	}

	@Test
	public void testFindAllMediationRulesWithDifferentRevisions() {
		
		ServiceInstance serviceInstance = serviceInstanceDao.find(1L);
		List<ServiceUsageType> serviceUsageTypeList = serviceInstance.getService().getServiceUsageTypes();
		ServiceUsageType serviceUsageType = null;
		for (ServiceUsageType serviceUsageType2 : serviceUsageTypeList) {
			// Picks the usage type with id 4 from the service's list. If none matches,
			// serviceUsageType stays null and the null is passed on to the finder.
			if (serviceUsageType2.getId() == 4L)
			{
				serviceUsageType = serviceUsageType2;
				break;
			}
		}
		Revision revision = revisionDAO.find(1L);		
		List<MediationRule> mediationRules = dao.findAllMediationRules(
				serviceUsageType, serviceInstance,revision);
		Assert.assertNotNull(mediationRules);
		// Seeded data must hold three rules for this usage type and instance under revision 1, and
		// again three under revision 2.
		Assert.assertEquals(3, mediationRules.size());
		revision = revisionDAO.find(2L);
		mediationRules = dao.findAllMediationRules(
				serviceUsageType, serviceInstance,revision);
		Assert.assertNotNull(mediationRules);
		Assert.assertEquals(3, mediationRules.size());
	}
	@Test
	public void testFindMediationRule() {
		Assert.assertNotNull(productDAO.findMediationRule(new Long(1)));
	}

	/**
	 * An id absent from the seeded data must raise ObjectRetrievalFailureException rather than
	 * return null.
	 */
	@Test(expected = ObjectRetrievalFailureException.class)
	public void testFindMediationRuleWrongId() {
		productDAO.findMediationRule(new Long(10000));
	}
	
	@Test
	public void testFindMediationRuleDescriminatorId() {
		Assert.assertNotNull(productDAO.findMediationRuleDiscriminator(new Long(1)));
	}
	
	@Test(expected = ObjectRetrievalFailureException.class)
	public void testFindMediationRuleDescriminatorWrongId() {
		productDAO.findMediationRuleDiscriminator(new Long(100000));
	}

	@Test
	public void testListProductsForTheRevisionGivenForNullParams() {
		Revision revision= revisionDAO.find(1L);
		// Only the revision is given; the other four arguments are null and the result must still
		// be non-null.
		Assert.assertNotNull( (productDAO.listProductsForTheRevisionGiven(null, null, revision, null, null)));
	}
}
