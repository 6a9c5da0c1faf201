/*
 * Tests ProductBundleDAO through the base class's create, copy, update and validate hooks, plus
 * finders on CatalogProductBundleDAO. createEntity builds a published, trial-eligible bundle on
 * service instance 1 with a timestamp-suffixed code and records the checked fields in closure.
 * copyEntity copies every field it sets and rewrites those closure entries from the copy. The
 * update step stamps a new updater and sets the fixed code JUNITTEST. The catalog tests rely on
 * seeded bundle 4 and catalog 3.
 */
package persistence;

import com.vmops.model.Catalog;
import com.vmops.model.CatalogProductBundle;
import com.vmops.model.ProductBundle;
import com.vmops.model.ServiceInstance;
import com.vmops.persistence.CatalogProductBundleDAO;
import com.vmops.persistence.ProductBundleDAO;
import com.vmops.persistence.ServiceInstanceDao;
import com.vmops.persistence.ServiceResourceTypeDAO;
import com.vmops.persistence.UserDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ProductBundleDAOTest extends DAOTestBase<ProductBundle>{

	@Autowired
	private ProductBundleDAO dao;
	
	@Autowired
	private ServiceInstanceDao serviceInstanceDao;
    
    @Autowired
	private ServiceResourceTypeDAO serviceResourceTypeDAO;
    
	@Autowired
	protected UserDAO userDAO;
	
	@Autowired
	private CatalogProductBundleDAO catalogProductBundleDAO;
	
	@PostConstruct
	public void init() 
	{
		// Passes the injected DAO to the base class once injection is done.
		setDao(dao);
	}
	
	@Override
	protected ProductBundle copyEntity(ProductBundle entity) throws Exception 
	{
		ProductBundle bundle = new ProductBundle();
		bundle.setBusinessConstraint(entity.getBusinessConstraint());
		bundle.setCode(entity.getCode());
		bundle.setCreatedBy(entity.getCreatedBy());
		bundle.setDescription(entity.getDescription());
		bundle.setName(entity.getName());
		bundle.setPublish(entity.getPublish());
		bundle.setRateCard(entity.getRateCard());
		bundle.setRemoved(entity.getRemoved());
		bundle.setRemovedBy(entity.getRemovedBy());
		bundle.setResourceType(entity.getResourceType());
		bundle.setServiceInstanceId(entity.getServiceInstanceId());
		bundle.setSortOrder(entity.getSortOrder());
		bundle.setSubscribedRunningVMProduct(entity.getSubscribedRunningVMProduct());
		bundle.setTrialEligibility(entity.getTrialEligibility());
		bundle.setUpdatedBy(entity.getUpdatedBy());
		
		// These entries overwrite the ones createEntity wrote. rateCard and
		// subscribedRunningVMProduct are stored too, but validate never reads them.
		closure.put("code", bundle.getCode());
		closure.put("name", bundle.getName());
		closure.put("rateCard", bundle.getRateCard());
		closure.put("serviceInstanceId", bundle.getServiceInstanceId());
		closure.put("subscribedRunningVMProduct", bundle.getSubscribedRunningVMProduct());
		closure.put("publish", bundle.getPublish());
		closure.put("trialEligibility", bundle.getTrialEligibility());
		
		return bundle;
	}

	@Override
	protected void updateEntity(ProductBundle entity) throws Exception 
	{
		entity.setUpdatedBy(getPortalUser());
		// Stored so validateUpdate can compare the updater after the update round trip.
		closure.put("updatedBy", entity.getUpdatedBy());
		entity.setCode("JUNITTEST");
		closure.put("code", entity.getCode());
	}

	@Override
	protected void validateUpdate(ProductBundle entity) throws Exception
	{
		Assert.assertEquals(closure.get("updatedBy"), entity.getUpdatedBy());
		Assert.assertEquals(closure.get("code"),entity.getCode());
	}

	@Override
	protected ProductBundle createEntity() throws Exception 
	{
		ProductBundle bundle = new ProductBundle();
		// Appending the current epoch milliseconds keeps codes from separate runs apart.
		bundle.setCode("JUNITPBCODE" + Calendar.getInstance().getTimeInMillis());
		bundle.setCreatedBy(getPortalUser());
		bundle.setDescription("Bundle created for Unit test");
		
		bundle.setName("JUNITPB");		
		
		ServiceInstance si = serviceInstanceDao.find(1L);		
		bundle.setServiceInstanceId(si);		
		bundle.setPublish(true);
		bundle.setSortOrder(1L);
		bundle.setTrialEligibility(true);
		bundle.setUpdatedBy(getPortalUser());
		
		closure.put("code", bundle.getCode());
		closure.put("name", bundle.getName());	
		closure.put("serviceInstanceId", bundle.getServiceInstanceId());
		closure.put("publish", bundle.getPublish());
		closure.put("trialEligibility", bundle.getTrialEligibility());
		return bundle;
	}

	@Override
	protected void validate(ProductBundle entity) throws Exception 
	{
		Assert.assertEquals(closure.get("code"),entity.getCode());
		Assert.assertEquals(closure.get("name"), entity.getName());
		Assert.assertEquals(closure.get("serviceInstanceId"), entity.getServiceInstanceId());
		Assert.assertEquals(closure.get("publish"), entity.getPublish());
		Assert.assertEquals(closure.get("trialEligibility"),entity.getTrialEligibility());
	}
	
	@Test
	public void testFindAllByBundle()
	{
		ProductBundle bundle = dao.find(4L);
		List<CatalogProductBundle> lstCatalogBundle = catalogProductBundleDAO.findAllByBundle(bundle);
		Assert.assertNotNull(lstCatalogBundle);
		Assert.assertTrue(lstCatalogBundle.size()>0);
		// Checks only the first returned link, which must point back at bundle 4.
		Assert.assertEquals(bundle, lstCatalogBundle.get(0).getProductBundle());
	}
	
	@Test
	public void testFindAllByCatalogAndDate()
	{
		Catalog catalog = catalogDAO.find(3L);
		// Uses the current time, so seeded catalog 3 must have at least one bundle link that
		// applies now.
		List<CatalogProductBundle> lstCatalogProductBundles = catalogProductBundleDAO.findAllByCatalogAndDate(catalog, new Date());
		Assert.assertNotNull(lstCatalogProductBundles);
		Assert.assertTrue(lstCatalogProductBundles.size()>0);
		Assert.assertEquals(catalog, lstCatalogProductBundles.get(0).getCatalog());
	}
	
	@Test
	public void testFindAllByCatalogAndStartDate() throws Exception
	{
		Catalog catalog = catalogDAO.find(3L);
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = "2013-01-11 16:48:19";
		// The pattern covers only the date part. DateFormat.parse(String) stops after it and
		// ignores the trailing time, so startDate is midnight at the start of that day in the
		// default time zone.
		Date startDate = formatter.parse(strDate);
		
		List<CatalogProductBundle> lstCatalogProductBundles = catalogProductBundleDAO.findAllByCatalogAndStartDate(catalog, startDate);
		// Only non-nullness is asserted; an empty list passes.
		Assert.assertNotNull(lstCatalogProductBundles);
	}

}
