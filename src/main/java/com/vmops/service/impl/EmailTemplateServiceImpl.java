/*
 * Resolves email templates by name and locale, lets a channel-specific copy replace the base
 * template, and renders the result with Velocity. The three-argument getEmailTemplateByLocale is
 * the resolver that render relies on. render adds portal base and image URLs to the caller's
 * model, and the string methods append a rendered footer template. updateTemplate edits either the
 * base template or a channel copy keyed by the base key plus the channel id.
 * resetToDefaultEmailTemplate deletes such copies, so lookups fall back to the base.
 */
package com.vmops.service.impl;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.EmailService;
import com.vmops.model.Channel;
import com.vmops.model.EmailTemplates;
import com.vmops.model.Event;
import com.vmops.model.User;
import com.vmops.persistence.ChannelDAO;
import com.vmops.persistence.EmailTemplatesDAO;
import com.vmops.persistence.EventDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.portal.config.Configuration.Names;
import com.vmops.service.ChannelService;
import com.vmops.service.EmailTemplateService;
import com.vmops.service.exceptions.EmailDeliveryException;

/**
 * Templates are Velocity texts read from the database on every use, so that a change shows at
 * once.
 */
@Service
@Transactional(noRollbackFor = EmailDeliveryException.class)
public class EmailTemplateServiceImpl implements EmailTemplateService {

    @Autowired
    private EmailTemplatesDAO emailTemplatesDAO;

    @Autowired
    private ChannelDAO channelDAO;

    @Autowired
    private ChannelService channelService;

    @Autowired
    private EventDAO eventDAO;

    @Autowired
    private EmailService emailService;

    @Autowired
    private Configuration config;

    @Autowired
    private VelocityEngine velocityEngine;

    @Override
    public EmailTemplates getEmailTemplateByLocale(String name, String locale) {
        return emailTemplatesDAO.findTemplateNameByLocale(name, locale);
    }

    @Override
    public EmailTemplates getEmailTemplateByLocale(String name, String locale, Long channelId) {
        // Resolution order: the exact locale first, then the channel's default locale (the global
        // default when channelId is null or unknown); a channel-specific copy then replaces
        // whichever was found.
        EmailTemplates template = getEmailTemplateByLocale(name, locale);
        if (template == null) {
            template = getEmailTemplateByLocale(name,
                    channelService.getDefaultLocale(channelId == null ? null : channelDAO.find(channelId)));
        }
        if (template == null || channelId == null) {
            return template;
        }
        // Channel copies use the base key, an underscore and the channel id, so key K for channel
        // 5 becomes K_5.
        EmailTemplates own = emailTemplatesDAO.findByTemplateNameLocale(template.getTemplateNameLocale() + "_"
                + channelId);
        return own != null ? own : template;
    }

    @Override
    public void updateTemplate(String name, String text, Locale locale, String templateLocale) {
        updateTemplate(name, text, locale, templateLocale, null);
    }

    @Override
    public void updateTemplate(String name, String text, Locale locale, String templateLocale, Long channelId) {
        // The base template for the locale must exist, or IllegalArgumentException is thrown;
        // templateLocale is stored only on a newly created channel copy.
        EmailTemplates template = getEmailTemplateByLocale(name, locale.toString());
        if (template == null) {
            throw new IllegalArgumentException("No email template " + name + " for " + locale);
        }
        if (channelId != null) {
            String key = template.getTemplateNameLocale() + "_" + channelId;
            EmailTemplates own = emailTemplatesDAO.findByTemplateNameLocale(key);
            // A channel's first edit creates its copy, carrying over the base template's category
            // and sort order; later edits reuse that copy.
            if (own == null) {
                own = new EmailTemplates();
                own.setTemplateName(name);
                own.setLocale(templateLocale);
                own.setTemplateNameLocale(key);
                own.setCategory(template.getCategory());
                own.setSortOrder(template.getSortOrder());
                own.setChannelSpecific(true);
                own.setChannelId(channelId);
            }
            template = own;
        }
        template.setTemplateText(text);
        template.setLastUpdatedAt(new Date());
        emailTemplatesDAO.save(template);
    }

    @Override
    public void resetToDefaultEmailTemplate(String templateId) {
        EmailTemplates template = emailTemplatesDAO.find(templateId);
        // Only channel-specific copies are deleted; base templates and unknown ids are left alone.
        if (template != null && template.getChannelId() != null) {
            emailTemplatesDAO.delete(template);
        }
    }

    @Override
    public List<EmailTemplates> getAllTemplatesByLocale(String category, int page, int perPage, String locale) {
        // ALL means no category filter.
        return emailTemplatesDAO.findByLocale(locale,
                "ALL".equals(category) ? null : EmailTemplates.Category.getCategory(category), page, perPage);
    }

    @Override
    public String getEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale) {
        return getEmailTemplateAsStringByLocale(name, model, locale, null);
    }

    @Override
    public String getEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale,
            Long channelId) {
        // The body is rendered first, so the model already holds baseURL and imageURL when the
        // footer is rendered with it.
        String body = render(name, model, locale, channelId);
        EmailTemplates footer = getEmailTemplateByLocale(EmailService.EmailTemplate.EMAIL_FOOTER.name(), locale,
                channelId);
        // A null body (empty template text) gets no footer, and a missing or empty footer leaves
        // the body unchanged.
        if (body != null && footer != null && StringUtils.isNotEmpty(footer.getTemplateText())) {
            body += render(footer, model);
        }
        return body;
    }

    @Override
    public String getInvoiceEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale) {
        return getInvoiceEmailTemplateAsStringByLocale(name, model, locale, null);
    }

    @Override
    public String getInvoiceEmailTemplateAsStringByLocale(String name, Map<String, Object> model, String locale,
            Long channelId) {
        // Same as the plain form but without the footer.
        return render(name, model, locale, channelId);
    }

    @Override
    public void sendTestEmail(String name, String to, User user, String locale) {
        // Uses the base template, ignoring channel copies, and sends nothing without error when
        // there is no text.
        EmailTemplates template = getEmailTemplateByLocale(name, locale);
        if (template == null || StringUtils.isEmpty(template.getTemplateText())) {
            return;
        }
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("user", user);
        emailService.sendEmail(name, model, name, new String[] { to }, null, LocaleUtils.toLocale(locale));
        // The send is recorded as an event that carries the template name.
        Event event = new Event("event.subject.user.test.mail.sent", user.getTenant(), user);
        event.setMessageArguments(name);
        eventDAO.save(event);
    }

    /**
     * Renders the template with the model, after putting the portal's URLs for the channel into
     * it; null when the template has no text.
     */
    private String render(String name, Map<String, Object> model, String locale, Long channelId) {
        EmailTemplates template = getEmailTemplateByLocale(name, locale, channelId);
        if (template == null) {
            // The message shows the name, the upper-case language and the channel: X, en_US and
            // channel 3 give No email template X_EN_3. Because of noRollbackFor, this exception
            // does not roll back the transaction.
            throw new EmailDeliveryException("No email template " + name + "_"
                    + locale.split("_")[0].toUpperCase() + (channelId == null ? "" : "_" + channelId));
        }
        if (StringUtils.isEmpty(template.getTemplateText())) {
            return null;
        }
        String baseURL = config.getValue(Names.com_citrix_cpbm_portal_settings_public_url);
        String imageURL = baseURL + "/images/portal/";
        Channel channel = channelId == null ? null : channelDAO.find(channelId);
        if (channel != null) {
            if (StringUtils.isNotEmpty(channel.getFqdnPrefix())) {
                baseURL = baseURL.replaceFirst("://", "://" + channel.getFqdnPrefix() + ".");
            }
            imageURL = baseURL + "/portal/logo/channel/" + channelId + "/";
        }
        // These keys are written into the caller's own map and replace any entries of the same
        // name.
        model.put("baseURL", baseURL);
        model.put("imageURL", imageURL);
        return render(template, model);
    }

    private String render(EmailTemplates template, Map<String, Object> model) {
        StringWriter writer = new StringWriter();
        // The name-locale key serves as Velocity's log tag, naming the template in error messages.
        velocityEngine.evaluate(new VelocityContext(model), writer, template.getTemplateNameLocale(),
                template.getTemplateText());
        return writer.toString();
    }
}
