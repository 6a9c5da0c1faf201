/*
 * Reads portal settings by name from the injected configuration service. Each enum constant maps
 * to a dotted setting name, getValue looks that name up, and the other getters build on it to pick
 * a sender address, a branding folder or a whole number. The service is injected by Spring, so an
 * instance must come from the container before any getter runs.
 */
package com.vmops.portal.config;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;

import com.vmops.service.ConfigurationService;

/**
 * The portal's settings, read by name through the configuration service.
 */
public class Configuration {

    /**
     * Setting names; each stands for the dotted name stored with the setting.
     */
    public enum Names {
        com_citrix_cpbm_accountManagement_thresholds_maxPaymentAttempts,
        com_citrix_cpbm_accountManagement_thresholds_paymentFailure_suspensionThreshold,
        com_citrix_cpbm_accountManagement_thresholds_paymentFailure_terminationThreshold,
        com_citrix_cpbm_portal_addressbook_adminEmail,
        com_citrix_cpbm_portal_addressbook_helpDeskEmail,
        com_citrix_cpbm_portal_addressbook_outboundEmail,
        com_citrix_cpbm_portal_billing_billingPeriod_type,
        com_citrix_cpbm_portal_billing_invoiceHandle_sequence,
        com_citrix_cpbm_portal_marketing_blog_url,
        com_citrix_cpbm_portal_marketing_contact_url,
        com_citrix_cpbm_portal_marketing_forum_url,
        com_citrix_cpbm_portal_marketing_help_url,
        com_citrix_cpbm_portal_marketing_privacy_url,
        com_citrix_cpbm_portal_marketing_support_url,
        com_citrix_cpbm_portal_marketing_tou_url,
        com_citrix_cpbm_portal_settings_channel_creation_allowed,
        com_citrix_cpbm_portal_settings_default_locale,
        com_citrix_cpbm_portal_settings_default_timezone,
        com_citrix_cpbm_portal_settings_helpdesk_phone,
        com_citrix_cpbm_portal_settings_images_uploadPath,
        com_citrix_cpbm_portal_settings_mail_host,
        com_citrix_cpbm_portal_settings_mail_port,
        com_citrix_cpbm_portal_settings_public_url,
        com_citrix_cpbm_portal_settings_record_outgoing_email;

        public String getName() {
            // Every underscore becomes a dot, so com_citrix_cpbm_portal_settings_mail_host reads
            // the setting com.citrix.cpbm.portal.settings.mail.host; a stored name containing a
            // real underscore cannot be reached this way.
            return name().replace('_', '.');
        }
    }

    @Autowired
    private ConfigurationService configurationService;

    public String getValue(Names name) {
        return configurationService.getValue(name.getName());
    }

    public String getEmailAlias(EmailAlias alias) {
        // Only HELP_DESK picks the help-desk address; OUTBOUND, and also null, fall to the
        // outbound address.
        return getValue(alias == EmailAlias.HELP_DESK ? Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail
                : Names.com_citrix_cpbm_portal_addressbook_outboundEmail);
    }

    /**
     * Where a channel's branding files are kept: {@code <upload path>/channels/<id>}, and its
     * unpublished ones in the {@code unpublished} folder inside.
     */
    public String getChannelBrandingDirectory(String channelId, boolean published) {
        // Joins the parts with FilenameUtils, e.g. upload path /data/images and channel 42 give
        // /data/images/channels/42 on Unix.
        String directory = FilenameUtils.concat(
                FilenameUtils.concat(getValue(Names.com_citrix_cpbm_portal_settings_images_uploadPath), "channels"),
                channelId);
        // Unpublished files sit one level deeper, e.g. /data/images/channels/42/unpublished.
        return published ? directory : FilenameUtils.concat(directory, "unpublished");
    }

    public int getIntValue(Names name) {
        // Integer.parseInt throws NumberFormatException when the setting is missing (null), empty
        // or not a whole number, e.g. " 5" with a leading space.
        return Integer.parseInt(getValue(name));
    }
}
