/*
 * Tests ServiceInstanceDao against fixture data. createEntity builds an unsaved ServiceInstance
 * attached to the stored service with id "6000", adding one configuration entry for each of that
 * service's configuration metadata. The validate and update hooks check the instance's name before
 * and after it is renamed. The query tests call the DAO directly and assert counts that hold only
 * for the fixture.
 */
package persistence;

import com.vmops.model.Service;
import com.vmops.model.ServiceConfigurationMetadata;
import com.vmops.model.ServiceInstance;
import com.vmops.model.ServiceInstanceConfig;
import com.vmops.persistence.ServiceDAO;
import com.vmops.persistence.ServiceInstanceConfigurationDAO;
import com.vmops.persistence.ServiceInstanceDao;

import java.util.List;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ServiceInstanceDAOTest extends DAOTestBase<ServiceInstance> {

    @Autowired
    private ServiceDAO serviceDAO;

    @Autowired
    private ServiceInstanceDao serviceInstanceDao;

    @Autowired
    private ServiceInstanceConfigurationDAO serviceInstanceConfigurationDAO;

    @Before
    public void init() {
        this.setDao(serviceInstanceDao);
    }   

    @Override
    protected ServiceInstance createEntity() throws Exception {
        Service existingService = serviceDAO.find("6000");
        
        ServiceInstance serviceInstance = new ServiceInstance();
        serviceInstance.setService(existingService);
        serviceInstance.setName("myInstance");
        serviceInstance.setDescription("description");
        // The suffix from the inherited random field gives each created instance a different code
        // across runs.
        serviceInstance.setCode("TestCodeTestCode" + random.nextLong());
        
        // Each entry is linked both ways: it references the instance and is added to the
        // instance's own list. If the service has no configuration metadata, the instance gets no
        // entries.
        for(ServiceConfigurationMetadata serviceConfigurationMetadata: existingService.getServiceConfigurationMetadata()) {
        	ServiceInstanceConfig serviceInstanceConfig = new ServiceInstanceConfig();
        	serviceInstanceConfig.setService(existingService);
        	serviceInstanceConfig.setServiceInstance(serviceInstance);
        	serviceInstanceConfig.setServiceConfigMetadata(serviceConfigurationMetadata);
        	serviceInstanceConfig.setName("myConfig");
        	serviceInstanceConfig.setValue("value");
        	serviceInstanceConfig.setServiceInstanceConfigurer(existingService);
        	serviceInstance.getServiceInstanceConfig().add(serviceInstanceConfig);
        }
        
        return serviceInstance;        
    }

    @Override
    protected ServiceInstance copyEntity(ServiceInstance entity) throws Exception {
    	// Returns the same object rather than a copy, so the entity and its "copy" share all
    	// state.
    	ServiceInstance targetServiceInstance = entity;
        return targetServiceInstance;
    }

    @Override
    protected void validate(ServiceInstance entity) throws Exception {
        Assert.assertTrue("myInstance".equals(entity.getName()));
    }

    @Override
    protected void updateEntity(ServiceInstance entity) throws Exception {
        entity.setName("myInstance1");
    }

    @Override
    protected void validateUpdate(ServiceInstance entity) throws Exception {
        Assert.assertTrue("myInstance1".equals(entity.getName()));
    }

    @Test
    public void testGetAllServiceInstances() {
    	
    	// With both arguments null the call returns 15 instances. "CLOUD" alone gives 9,
    	// "PAYMENT_GATEWAY" alone gives 1, and "IAAS" with "CLOUD" gives 7.
    	List<ServiceInstance> allInstances = serviceInstanceDao.getAllServiceInstances(null, null);
    	Assert.assertNotNull(allInstances);
    	Assert.assertEquals(15, allInstances.size());    	
    	
    	allInstances = serviceInstanceDao.getAllServiceInstances(null, "CLOUD");
    	Assert.assertNotNull(allInstances);
    	Assert.assertEquals(9, allInstances.size());    	
    	
    	allInstances = serviceInstanceDao.getAllServiceInstances("PAYMENT_GATEWAY", null);
    	Assert.assertNotNull(allInstances);
    	Assert.assertEquals(1, allInstances.size());
    	
    	allInstances = serviceInstanceDao.getAllServiceInstances("IAAS", "CLOUD");
    	Assert.assertNotNull(allInstances);
    	Assert.assertEquals(7, allInstances.size());
    	
    	
    }
    
    
    @Test
    public void testGetInstanceId() {
    	Long serviceInstanceId = serviceInstanceDao.getInstanceId("003fa8ee-fba3-467f-a517-ed806dae8a80");
    	Assert.assertNotNull(serviceInstanceId);
    	Assert.assertEquals(new Long(3L), serviceInstanceId);
		// A uuid that matches no stored instance yields null rather than an exception.
		serviceInstanceId = serviceInstanceDao.getInstanceId("003fa8ee-fba3-467f-a517-ed806dae8a80-test");
		Assert.assertNull(serviceInstanceId);
    }
    
    @Test
    public void testGetServiceInstanceCount(){
    	Long serviceInstanceCount = serviceInstanceDao.getServiceInstanceCount(6L);
    	// Only that the count for service id 6 is non-null is checked, not its value.
    	Assert.assertNotNull(serviceInstanceCount);
    }
    
}
