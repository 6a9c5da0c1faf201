package com.vmops.service;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.vmops.model.EmailTemplates;
import com.vmops.model.User;

/**
 * The stored email templates: one default per name and language, and the channels' own copies.
 */
public interface EmailTemplateService {

    EmailTemplates getEmailTemplateByLocale(String name, String locale);

    /**
     * The channel's own copy of the template, or the default when it has none; in the channel's
     * default locale when the locale has no template.
     */
    EmailTemplates getEmailTemplateByLocale(String name, String locale, Long channelId);

    void updateTemplate(String name, String text, Locale locale, String templateLocale);

    /**
     * Stores the text as the channel's own copy of the template, made from the default if needed.
     */
    void updateTemplate(String name, String text, Locale locale, String templateLocale, Long channelId);

    /**
     * Removes a channel's own copy of a template, so that the default applies again.
     */
    void resetToDefaultEmailTemplate(String templateId);

    /**
     * The templates of a locale in the category of the code given ("1", "2", "4"), or in all for
     * "ALL"; page from 1, and perPage 0 for all.
     */
    List<EmailTemplates> getAllTemplatesByLocale(String category, int page, int perPage, String locale);

    /**
     * The template rendered with the model and followed by the footer, or null when its text is
     * empty. Puts the portal's baseURL and imageURL into the model.
     */
    String getEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale);

    String getEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale, Long channelId);

    /**
     * The invoice template rendered with the model, without the footer. Puts the portal's baseURL
     * and imageURL into the model.
     */
    String getInvoiceEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale);

    String getInvoiceEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale,
            Long channelId);

    /**
     * Mails the template to the address as a test, and records an event for the user.
     */
    void sendTestEmail(String name, String to, User user, String locale);
}
