/*
 * Builds mail bodies from stored templates, takes subjects from the message source, and sends HTML
 * mail over SMTP with host and port read from configuration on each send. Every public sending
 * method picks a sender alias, a locale and a subject, then calls the private send. That method
 * builds the MIME message, turns build or delivery errors into EmailDeliveryException, and records
 * the mail through storeEmail only after it went out. Records are kept only while the
 * record-outgoing-email setting is true.
 */
package com.vmops.internal.service.impl;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.EmailService;
import com.vmops.model.SentEmail;
import com.vmops.model.User;
import com.vmops.persistence.SentEmailDAO;
import com.vmops.portal.config.Configuration;
import com.vmops.portal.config.Configuration.Names;
import com.vmops.portal.config.EmailAlias;
import com.vmops.service.EmailTemplateService;
import com.vmops.service.exceptions.EmailDeliveryException;

/**
 * Sends through the SMTP server the settings name, at once. A failed send leaves the caller's
 * transaction as it was.
 */
@Service
@Transactional(noRollbackFor = EmailDeliveryException.class)
public class EmailServiceImpl implements EmailService {

    /** The language of mail that is not sent to a portal user. */
    private static final Locale DEFAULT_LOCALE = Locale.US;

    @Autowired
    private SentEmailDAO sentEmailDAO;

    @Autowired
    private EmailTemplateService emailTemplateService;

    @Autowired
    private Configuration config;

    @Autowired
    private MessageSource messageSource;

    @Override
    public void storeEmail(String from, String to, String cc, String bcc, String subject, String body) {
        // Boolean.parseBoolean gives false for null or for any text other than true in any case,
        // so a missing setting records nothing.
        if (Boolean.parseBoolean(config.getValue(Names.com_citrix_cpbm_portal_settings_record_outgoing_email))) {
            sentEmailDAO.save(new SentEmail(from, to, cc, bcc, subject, body));
        }
    }

    @Override
    public List<SentEmail> locateSentEmailBySubject(String subject) {
        return sentEmailDAO.findBySubject(subject);
    }

    @Override
    public List<SentEmail> locateSentEmailByToEmailAddress(String to) {
        return sentEmailDAO.findByToAddress(to);
    }

    @Override
    public List<SentEmail> locateAllSentEmail() {
        return sentEmailDAO.findAll(null);
    }

    @Override
    public void sendSupportEmail(EmailTemplate template, Map<String, Object> model, User recipient) {
        // Recipients without a locale get US mail. channelId stays null without a tenant or a
        // source channel, and only this overload passes a channel to the template service.
        Locale locale = recipient.getLocale() != null ? recipient.getLocale() : DEFAULT_LOCALE;
        Long channelId = recipient.getTenant() != null && recipient.getTenant().getSourceChannel() != null ? recipient
                .getTenant().getSourceChannel().getId() : null;
        String body = emailTemplateService.getEmailTemplateAsStringByLocale(template.name(), model,
                locale.toString(), channelId);
        send(EmailAlias.OUTBOUND, new String[] { recipient.getEmail() }, null, subject(template, model, locale), body,
                null, null);
    }

    @Override
    public void sendSupportEmail(EmailTemplate template, Map<String, Object> model, String[] to, String[] cc) {
        // Lists of addresses always get the US template and subject, with no channel.
        String body = emailTemplateService.getEmailTemplateAsStringByLocale(template.name(), model,
                DEFAULT_LOCALE.toString());
        send(EmailAlias.OUTBOUND, to, cc, subject(template, model, DEFAULT_LOCALE), body, null, null);
    }

    @Override
    public void sendEmail(String templateName, Map<String, Object> model, String subject, String[] to, String[] cc) {
        sendEmail(templateName, model, subject, to, cc, DEFAULT_LOCALE);
    }

    @Override
    public void sendEmail(String templateName, Map<String, Object> model, String subject, String[] to, String[] cc,
            Locale locale) {
        // A template missing for this name and locale skips the mail silently. The subject
        // argument is a message key that serves as its own default, so plain text with no matching
        // key is sent unchanged.
        if (emailTemplateService.getEmailTemplateByLocale(templateName, locale.toString()) == null) {
            return;
        }
        String body = emailTemplateService.getEmailTemplateAsStringByLocale(templateName, model, locale.toString());
        send(EmailAlias.HELP_DESK, to, cc, messageSource.getMessage(subject, null, subject, locale), body, null, null);
    }

    @Override
    public void sendSupportEmailAttachment(EmailTemplate template, Map<String, Object> model, String to,
            String subject, String attachmentName, File attachment) {
        String body = emailTemplateService.getEmailTemplateAsStringByLocale(template.name(), model,
                DEFAULT_LOCALE.toString());
        // The subject is used as given, with no message lookup.
        send(EmailAlias.OUTBOUND, new String[] { to }, null, subject, body, attachmentName, attachment);
    }

    private String subject(EmailTemplate template, Map<String, Object> model, Locale locale) {
        // A subject entry in the model wins over the message source. Otherwise a template named
        // ABC gives the key email.subject.abc, and the key itself becomes the subject when no
        // message exists.
        if (model.get("subject") != null) {
            return model.get("subject").toString();
        }
        String key = "email.subject." + template.name().toLowerCase();
        return messageSource.getMessage(key, null, key, locale);
    }

    /**
     * Sends an HTML mail, unless the body is null, and records it.
     */
    private void send(EmailAlias alias, String[] to, String[] cc, String subject, String body, String attachmentName,
            File attachment) {
        // A null body ends the call with nothing sent or recorded, and no exception.
        if (body == null) {
            return;
        }
        String from = config.getEmailAlias(alias);
        JavaMailSenderImpl sender = new JavaMailSenderImpl();
        sender.setHost(config.getValue(Names.com_citrix_cpbm_portal_settings_mail_host));
        // A port setting that is not a number throws NumberFormatException here, before the try,
        // so it is not turned into EmailDeliveryException.
        sender.setPort(Integer.parseInt(config.getValue(Names.com_citrix_cpbm_portal_settings_mail_port)));
        try {
            MimeMessage message = sender.createMimeMessage();
            // The message is multipart only when there is an attachment, and its text is encoded
            // as UTF-8.
            MimeMessageHelper helper = new MimeMessageHelper(message, attachment != null, "UTF-8");
            helper.setFrom(from);
            helper.setTo(to);
            if (cc != null && cc.length > 0) {
                helper.setCc(cc);
            }
            helper.setSubject(subject);
            // true marks the body as HTML.
            helper.setText(body, true);
            if (attachment != null) {
                helper.addAttachment(attachmentName, attachment);
            }
            sender.send(message);
        } catch (MessagingException e) {
            // Both failures become EmailDeliveryException, so storeEmail below is skipped; the
            // message carries the subject for context.
            throw new EmailDeliveryException("Could not build the mail " + subject, e);
        } catch (MailException e) {
            throw new EmailDeliveryException("Could not send the mail " + subject, e);
        }
        // Addresses are stored comma-joined, cc is stored as null when none was given, and bcc is
        // always null.
        storeEmail(from, StringUtils.join(to, ","), cc == null ? null : StringUtils.join(cc, ","), null, subject,
                body);
    }
}
