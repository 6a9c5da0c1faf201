/*
 * Asks CustomProxyUtils for the searchable fields of Tenant and prints them to standard error,
 * asserting nothing.
 */
package utils;

import com.citrix.cpbm.access.Tenant;
import com.citrix.cpbm.access.proxy.CustomProxyUtils;

import org.junit.Test;

public class CustomProxyTest {
	
	@Test
	public void testSearchAnnotation() {
		String search = CustomProxyUtils.getSearchableFields(Tenant.class);
		System.err.println("..serach.."+search);
	}
	
	
}
