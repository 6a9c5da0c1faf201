/*
 * Registers a fresh EasyMock cloud connector with the connector configuration for each instance
 * the DAO returns for type CLOUD, and keeps those mocks by instance uuid so a test can record
 * expectations on the one the portal will call. Call initializeBaseData before reading the maps.
 */
package common;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import com.citrix.cpbm.platform.admin.service.ConnectorConfigurationManager;
import com.vmops.model.ServiceInstance;
import com.vmops.persistence.ServiceInstanceDao;

/**
 * The mock connectors of the service instances, by instance uuid.
 */
public class MockConnectorUtilService {

    @Autowired
    private ServiceInstanceDao serviceInstanceDao;

    @Autowired
    private ConnectorConfigurationManager connectorConfigurationManager;

    private final Map<String, MockCloudInstance> cloudTypeServiceInstanceMap = new LinkedHashMap<String, MockCloudInstance>();

    private final Map<String, MockOSSInstance> ossTypeServiceInstanceMap = new LinkedHashMap<String, MockOSSInstance>();

    /**
     * Puts fresh mock connectors in service for every cloud service instance, in the order of
     * their ids.
     */
    public void initializeBaseData() {
        // Clearing first drops the mocks of an earlier call, so the map holds only the connectors
        // registered in this call.
        cloudTypeServiceInstanceMap.clear();
        for (ServiceInstance instance : serviceInstanceDao.getAllServiceInstances(null, "CLOUD")) {
            MockCloudInstance mockCloudInstance = new MockCloudInstance();
            // The connector is registered while still in record state, so a test must record and
            // replay it before the portal uses it.
            connectorConfigurationManager.registerServiceInstance(instance.getUuid(), mockCloudInstance.getCloudConnector());
            cloudTypeServiceInstanceMap.put(instance.getUuid(), mockCloudInstance);
        }
    }

    public Map<String, MockCloudInstance> getCloudTypeServiceInstanceMap() {
        return cloudTypeServiceInstanceMap;
    }

    public Map<String, MockOSSInstance> getOssTypeServiceInstanceMap() {
        return ossTypeServiceInstanceMap;
    }
}
