/*
 * Base for tests that run against the mock connector context. Before each test it initializes base
 * data through the mock connector utility and keeps the first cloud and the first OSS instance
 * from its maps. It then runs the shared prepareMock step. The getters return those instances,
 * which remain null when the matching map is empty.
 */
package common;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;

//@formatter:off
@ContextConfiguration(inheritLocations = true, locations = { "classpath:/applicationContext-connector-mgt-mock.xml" })
public abstract class MockServiceConnectorMgtTestBase extends ServiceTestsBase{

    @Autowired
    private MockConnectorUtilService mockConnectorUtils;

    private MockCloudInstance mockCloudInstance;
    private MockOSSInstance mockOSSInstance;

    @Before
	@Override
	public void buildData() {

    	//Initialize base data for this test
		mockConnectorUtils.initializeBaseData();

		// Takes whichever entry the map iterator yields first, so with several instances the
		// choice follows the map's iteration order. A value of another type throws
		// ClassCastException.
		if (MapUtils.isNotEmpty(mockConnectorUtils.getCloudTypeServiceInstanceMap())) {
            this.mockCloudInstance = (MockCloudInstance) ((Map.Entry) mockConnectorUtils.getCloudTypeServiceInstanceMap().entrySet().iterator().next()).getValue();
        }

		if (MapUtils.isNotEmpty(mockConnectorUtils.getOssTypeServiceInstanceMap())) {
			this.mockOSSInstance = (MockOSSInstance) ((Map.Entry) mockConnectorUtils.getOssTypeServiceInstanceMap().entrySet().iterator().next()).getValue();
        }

		//Do common tasks
		prepareMock();
	}

    @Override
    public MockCloudInstance getMockCloudInstance() {
    	return this.mockCloudInstance;
    }

    @Override
    public MockOSSInstance getMockOSSInstance() {
    	return this.mockOSSInstance;
    }

}
