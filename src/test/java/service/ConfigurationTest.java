/*
 * Writes a set of branding values (URLs, help-desk contacts, default locale and time zone) onto
 * the channel with id "3" and saves it with ChannelService.update. It then reads each value back
 * by its Configuration.Names key and the channel UUID, and reads the locale and time zone through
 * their own getters. Each assertion checks that a value read back equals the one written, so the
 * test depends on channel "3" existing in the test data and on update persisting the branding
 * fields before the reads.
 */
package service;

import com.vmops.model.Channel;
import com.vmops.portal.config.Configuration;
import com.vmops.service.ChannelService;

import common.ServiceTestsBase;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigurationTest extends ServiceTestsBase {

    @Autowired
    private Configuration config;

    @Autowired
    private ChannelService channelService;

    /**
     * methods to get values
     */
    @Test
    public void testGetValue() {
        // The channel is looked up by its string id and must already exist in the seeded test
        // data; nothing here creates it.
        Channel channel = channelService.getChannelById("3");
        String blogUrl = "www.blog.portal.example";
        String contactUrl = "www.contact.portal.example";
        String forumUrl = "www.forum.portal.example";
        String helpUrl = "www.help.portal.example";
        String privacyUrl = "www.privacy.portal.example";
        String supportUrl = "www.supportportal.example";
        String touUrl = "www.tou.portal.example";
        String helpDeskPhone = "5550100123";
        String helpDeskEmail = "helpdesk@portal.example";
        String timeZone = "GMT";
        String locale = "en_US";

        channel.getChannelBrandingConfigurations().setBlogUrl(blogUrl);
        channel.getChannelBrandingConfigurations().setContactUrl(contactUrl);
        channel.getChannelBrandingConfigurations().setForumUrl(forumUrl);
        channel.getChannelBrandingConfigurations().setHelpUrl(helpUrl);
        channel.getChannelBrandingConfigurations().setPrivacyUrl(privacyUrl);
        channel.getChannelBrandingConfigurations().setSupportUrl(supportUrl);
        channel.getChannelBrandingConfigurations().setTouUrl(touUrl);

        channel.getChannelBrandingConfigurations().setHelpDeskPhone(helpDeskPhone);
        channel.getChannelBrandingConfigurations().setHelpDeskEmail(helpDeskEmail);

        channel.getChannelBrandingConfigurations().setDefaultLocale(locale);
        channel.getChannelBrandingConfigurations().setDefaultTimeZone(timeZone);

        // Saves the changes first; every later read goes through the service by UUID instead of
        // through the in-memory channel.
        channelService.update(channel);

        // Assert that one returns a blog URL
        String channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_blog_url, channel.getUuid());
        Assert.assertEquals(blogUrl, channelValue);

        // Assert that one returns a contact URL
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_contact_url, channel.getUuid());
        Assert.assertEquals(contactUrl, channelValue);

        // Assert that one returns a forum URL
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_forum_url, channel.getUuid());
        Assert.assertEquals(forumUrl, channelValue);

        // Assert that one returns a help URL
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_help_url, channel.getUuid());
        Assert.assertEquals(helpUrl, channelValue);

        // Assert that one returns a privacy URL
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_privacy_url, channel.getUuid());
        Assert.assertEquals(privacyUrl, channelValue);

        // Assert that one returns a support URL
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_support_url, channel.getUuid());
        Assert.assertEquals(supportUrl, channelValue);

        // Assert that one returns an TOU URL
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_tou_url, channel.getUuid());
        Assert.assertEquals(touUrl, channelValue);

        channelValue = channelService.getDefaultTimeZone(channel);

        // The help-desk e-mail is read under the addressbook key and the phone under the settings
        // key, not under the marketing keys used for the URLs.
        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail, channel.getUuid());
        Assert.assertEquals(helpDeskEmail, channelValue);

        channelValue = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_settings_helpdesk_phone, channel.getUuid());
        Assert.assertEquals(helpDeskPhone, channelValue);

        // The value written was "GMT", so the service must return that exact string.
        channelValue = channelService.getDefaultTimeZone(channel);
        Assert.assertEquals(timeZone, channelValue);

        // The locale is compared as the plain string "en_US", not as a Locale object.
        channelValue = channelService.getDefaultLocale(channel);
        Assert.assertEquals(locale, channelValue);

    }
}
