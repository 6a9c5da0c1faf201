/*
 * Builds a Channel that has a code and a branding configuration holding only a CSS file name, and
 * validates it with BeanValidatorService. Each returned error message and the elapsed milliseconds
 * go to standard error. Nothing is asserted, so the test fails only if validation throws.
 */
package service;

import com.vmops.model.Channel;
import com.vmops.model.ChannelBrandingConfigurations;
import com.vmops.service.BeanValidatorService;

import common.ServiceTestsBase;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ServiceValidationTest extends ServiceTestsBase {

	@Autowired
	private BeanValidatorService beanValidatorService;

	@Test
	public void test() {
		ChannelBrandingConfigurations channelBrandingConfigurations = new ChannelBrandingConfigurations();
		channelBrandingConfigurations.setCssFileName("abc");

		Channel channel = new Channel();
		channel.setCode("Code_Channel212");
		channel.setChannelBrandingConfigurations(channelBrandingConfigurations);

		long start = System.currentTimeMillis();
		List<String> errorMessages = beanValidatorService.validate(channel);
		long end = System.currentTimeMillis();
		for (String errString : errorMessages) {
			System.err.println("..Error Message..." + errString);
		}
		System.err.println("..Total Time.." + (end - start));
	}

}
