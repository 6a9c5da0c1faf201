/*
 * Tests the Service persistence layer against fixture data. getEntity builds a new Service from
 * the stored service with id "6000". validate and validateUpdate then check what is read back
 * through the CRUD hooks inherited from DAOTestBase. Before each test the autowired ServiceDAO is
 * handed to the base class. The remaining tests call ServiceDAO's query methods directly and
 * assert counts, ids and ordering that only hold for the fixture data.
 */
package persistence;

import com.vmops.internal.service.SubscriptionService;
import com.vmops.model.ChannelSettingServiceConfigMetadata;
import com.vmops.model.Service;
import com.vmops.model.ServiceDiscriminator;
import com.vmops.model.ServiceResourceType;
import com.vmops.model.ServiceResourceTypeGeneratedUsage;
import com.vmops.model.ServiceUsageType;
import com.vmops.model.ServiceUsageTypeUom;
import com.vmops.persistence.ServiceDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

import utils.ConnectorServiceUtils;

public class ServiceDAOTest extends DAOTestBase<Service> {

	@Autowired
	private ServiceDAO serviceDAO;
	
	@Autowired
	private SubscriptionService subscriptionService;

	@Before
	public void init() {
		// A @Before method runs ahead of every test method, so the DAO is set again for each test.
		this.setDao(serviceDAO);
	}

	@Override
	protected Service createEntity() throws Exception {
		return getEntity();
	}

	@Override
	protected Service copyEntity(Service entity) throws Exception {
		Service targetService = new Service();		
		// Spring's copyProperties copies bean properties through matching getters and setters, and
		// the copy is shallow: collection properties of the copy refer to the same lists and sets
		// as the source.
		BeanUtils.copyProperties(entity, targetService);
		return targetService;
	}

	@Override
	protected void validate(Service entity) throws Exception {

		Assert.assertTrue("CARINGO_STAAS".equals(entity.getServiceName()));
		
		//check ServiceUsageTypeDiscriminator		
		Assert.assertTrue(CollectionUtils.isNotEmpty(entity.getServiceUsageTypeDiscriminator()));
		
		// The total number of usage-type discriminators, compared below with the set for a single
		// usage type.
		int actualUsageDiscriminatorSize = entity.getServiceUsageTypeDiscriminator().size();
		
		List<ServiceUsageType> listServiceUsageTypes = entity.getServiceUsageTypes();			
		junit.framework.Assert.assertNotNull(listServiceUsageTypes);
		ServiceUsageType serviceUsageType = listServiceUsageTypes.get(0);		
		junit.framework.Assert.assertNotNull(serviceUsageType);	
		junit.framework.Assert.assertNotNull(serviceUsageType.getServiceResourceTypeGeneratedUsages());
		
		Set<ServiceDiscriminator> set = entity.getServiceUsageTypeDiscriminator(serviceUsageType);
		junit.framework.Assert.assertNotNull(set);
		
		int specificUsageDiscriminatorSize = set.size();
		// This passes only when the set for the first usage type differs in size from the full
		// collection, for example 2 against 5.
		junit.framework.Assert.assertFalse(actualUsageDiscriminatorSize == specificUsageDiscriminatorSize);
		
		
		//check ServiceComponentDiscriminator
		Assert.assertTrue(CollectionUtils.isNotEmpty(entity.getServiceComponentDiscriminator()));
		
		// Every generated usage on every resource type must point to a usage type; a service with
		// no resource types passes this loop without checking anything.
		for(ServiceResourceType serviceResourceType:  entity.getServiceResourceTypes()) {
			for(ServiceResourceTypeGeneratedUsage serviceResourceTypeGeneratedUsage: serviceResourceType.getServiceResourceGenerate()){
				junit.framework.Assert.assertNotNull(serviceResourceTypeGeneratedUsage.getServiceUsageType());
			}
		}
		
		// Only the first element the iterator yields is checked. It must be the "chn_prop1" entry
		// that getEntity adds, so that entry has to be the only one or come first in iteration
		// order.
		String name=entity.getChannelSettingServiceConfigMetadata().iterator().next().getName();
		junit.framework.Assert.assertEquals("chn_prop1", name);
		
		
		
	}

	@Override
	protected void updateEntity(Service entity) throws Exception {
		
		entity.setType("MyType");
		
	}

	@Override
	protected void validateUpdate(Service entity) throws Exception {
		
		Assert.assertTrue("MyType".equals(entity.getType()));
		
	}	
	
	public Service getEntity() {		
		// The fixture must hold a service with id "6000". It is passed to
		// ConnectorServiceUtils.getService along with "CARINGO_STAAS", the name that validate
		// expects back.
		Service existingService = serviceDAO.find("6000");
		Service tempService = ConnectorServiceUtils.getService("CARINGO_STAAS", existingService);
		
		//updating service uom
		List<ServiceUsageTypeUom> suUOMList = tempService.getServiceUsageTypeUoms();
		ServiceUsageTypeUom s = suUOMList.get(0);
		// Appending Math.random() gives the unit-of-measure name a different suffix on each run,
		// e.g. "NAME" becomes "NAME0.42…".
		s.setName(s.getName() + Math.random());						
		List<ServiceUsageTypeUom> newS = new ArrayList<ServiceUsageTypeUom>();
		newS.add(s);
		// The replacement list holds only that first unit of measure, so any others in the list
		// are dropped.
		tempService.setServiceUsageTypeUoms(newS);
		
		
		// "chn_prop1" is the name that validate asserts after the entity is read back.
		ChannelSettingServiceConfigMetadata channelSettingServiceConfigMetadata = new ChannelSettingServiceConfigMetadata(tempService, true, "chn_prop1", "String", null, false, "a");		
		tempService.getChannelSettingServiceConfigMetadata().add(channelSettingServiceConfigMetadata);
		
		tempService.setServiceVersionInfo(null);
		return tempService;
	}
	
	
	@Test
	public void testGetServiceByUuid() {
		Service service = serviceDAO.getServiceByUuid("b1c9fbb0-8dab-42dc-ae0a-ce13ec84a1e4");
		junit.framework.Assert.assertEquals("b1c9fbb0-8dab-42dc-ae0a-ce13ec84a1e4", service.getUuid());
	}
	
	
	@Test
	public void testGetAllServices() {
		List<Service> service = serviceDAO.getAllServices();
		// The count and the ids 3, 4 and 5 in the first three positions depend on the fixture rows
		// and on the order in which getAllServices returns them.
		junit.framework.Assert.assertEquals(12, service.size());
		junit.framework.Assert.assertEquals("3", service.get(0).getId().toString());
		junit.framework.Assert.assertEquals("4", service.get(1).getId().toString());
		junit.framework.Assert.assertEquals("5", service.get(2).getId().toString());
	}
	
	
	@Test
	public void testGetServiceByType() {
		List<Service> service = serviceDAO.getServiceByType("OSS");
		junit.framework.Assert.assertEquals(7, service.size());
		junit.framework.Assert.assertEquals("3", service.get(0).getId().toString());
		junit.framework.Assert.assertEquals("7", service.get(3).getId().toString());
		
	}
	
	
	@Test
	public void testGetServiceByServiceName() {
		List<Service> service = serviceDAO.getServiceByServiceName("CloudPlatform");
		junit.framework.Assert.assertEquals("CloudPlatform", service.get(0).getServiceName());
	}
	
	
	
	@Test
	public void testGetAllServicesByCategory() {
		List<Service> service = serviceDAO.getAllServicesByCategory("IAAS");		
		// Only the first two results are checked, so the fixture needs at least two IAAS services
		// or get(1) throws.
		junit.framework.Assert.assertEquals("IAAS", service.get(0).getCategory());
		junit.framework.Assert.assertEquals("IAAS", service.get(1).getCategory());
	}
	
	
	@Test
	public void testGetAllCategories() {
		List<String> serviceCategories = serviceDAO.getAllCategories("OSS");
		// Expects six categories for "OSS", with CREDITCARD_FRAUD_CONTROL at index 0 and
		// PAYMENT_GATEWAY at index 3.
		junit.framework.Assert.assertEquals(6, serviceCategories.size());
		junit.framework.Assert.assertEquals("CREDITCARD_FRAUD_CONTROL", serviceCategories.get(0));
		junit.framework.Assert.assertEquals("PAYMENT_GATEWAY", serviceCategories.get(3));
	}
	
	
	
	
}
