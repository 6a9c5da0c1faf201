/*
 * Stands in for the IP-to-country lookup: every address resolves to an empty country code. The
 * service-instance methods report no status, identifiers or configuration.
 */
package common;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.vmops.internal.service.IPtoCountryService;
import com.vmops.service.exceptions.IPtoCountryException;

/**
 * Mock service to return empty country code for all IP addresses. 
 * 
 */
public class MockIPtoCountryServiceImpl implements IPtoCountryService{

	/**
	 * Ignores the address, null included, and returns the empty string without throwing.
	 */
	public String getCountryCode(String ipaddress) throws IPtoCountryException {
		return "";
	}

	@Override
	public void setServiceInstanceConfiguration(
			ServiceInstanceConfiguration serviceInstanceConfiguration) {
		
	}

	@Override
	public boolean getStatus() {
		return false;
	}

	@Override
	public String getServiceUUID() {
		return null;
	}

	@Override
	public String getServiceInstanceUUID() {
		return null;
	}

	@Override
	public ServiceInstanceConfiguration getServiceInstanceConfiguration() {
		return null;
	}

}
