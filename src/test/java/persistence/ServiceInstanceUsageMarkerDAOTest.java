/*
 * Tests ServiceInstanceUsageMarkerDAO against fixture data. createEntity attaches a new
 * "initialMarker" marker to a stored service instance looked up by uuid. The validate and update
 * hooks check the marker text before and after it is changed to "myMarker", and one test checks
 * lookups by instance.
 */
package persistence;

import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceInstanceUsageMarker;
import com.vmops.persistence.ServiceDAO;
import com.vmops.persistence.ServiceInstanceConfigurationDAO;
import com.vmops.persistence.ServiceInstanceDao;
import com.vmops.persistence.ServiceInstanceUsageMarkerDAO;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ServiceInstanceUsageMarkerDAOTest extends DAOTestBase<ServiceInstanceUsageMarker> {

	@Autowired
	private ServiceDAO serviceDAO;
	
	@Autowired
	private ServiceInstanceDao serviceInstanceDao;
	
	@Autowired
	private ServiceInstanceConfigurationDAO serviceInstanceConfigurationDAO;
	
	@Autowired
	private ServiceInstanceUsageMarkerDAO serviceInstanceUsageMarkerDAO;
	
	
	@Before
	public void init() {
		this.setDao(serviceInstanceUsageMarkerDAO);
	}   
	
	
	
	@Override
	protected ServiceInstanceUsageMarker createEntity() throws Exception {
		ServiceInstance serviceInstance = serviceInstanceDao.getServiceInstance("003fa8ee-fba3-467f-a517-ed806dae8a80");		
		ServiceInstanceUsageMarker marker = new ServiceInstanceUsageMarker();
		marker.setServiceInstance(serviceInstance);
		marker.setMarker("initialMarker");
		return marker;
	}
	
	
	@Test
	public void testGetServiceInstanceMarker() {
		ServiceInstance serviceInstance = serviceInstanceDao.getServiceInstance("003fa8ee-fba3-467f-a517-ed806dae8a80");
		// A marker for this instance must already be in the fixture, since this test creates none
		// itself.
		ServiceInstanceUsageMarker marker = serviceInstanceUsageMarkerDAO.find(serviceInstance, null);
		Assert.assertNotNull(marker);
		// Looking up with a null instance finds no marker.
		marker = serviceInstanceUsageMarkerDAO.find(null, null);
		Assert.assertNull(marker);
		// The "-test" suffix matches no stored instance. Whatever getServiceInstance returns for
		// it is passed on, and the marker lookup must come back null.
		serviceInstance = serviceInstanceDao.getServiceInstance("003fa8ee-fba3-467f-a517-ed806dae8a80-test");
		marker = serviceInstanceUsageMarkerDAO.find(serviceInstance, null);
		Assert.assertNull(marker);
	}
	

	@Override
	protected ServiceInstanceUsageMarker copyEntity(ServiceInstanceUsageMarker entity) throws Exception {
		// Returns the same object rather than a copy, so the entity and its "copy" share state.
		ServiceInstanceUsageMarker targetServiceInstanceUsageMarker = entity;
        return targetServiceInstanceUsageMarker;
	}

	@Override
	protected void validate(ServiceInstanceUsageMarker entity) throws Exception {
		Assert.assertTrue("initialMarker".equals(entity.getMarker()));
	}

	@Override
	protected void updateEntity(ServiceInstanceUsageMarker entity) throws Exception {
		entity.setMarker("myMarker");
	}

	@Override
	protected void validateUpdate(ServiceInstanceUsageMarker entity) throws Exception {		
		Assert.assertTrue("myMarker".equals(entity.getMarker()));
	}
	

	
}
