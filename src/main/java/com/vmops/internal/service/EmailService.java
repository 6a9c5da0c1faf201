package com.vmops.internal.service;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.vmops.model.SentEmail;
import com.vmops.model.User;

/**
 * Sends the portal's emails, rendered from the stored templates, and keeps a record of them
 * while recording of outgoing email is on. A template with no text sends nothing.
 */
public interface EmailService {

    enum EmailTemplate {
        RESET_PASSWORD, VERIFY_EMAIL, WELCOME_EMAIL, JOB_FAILED, CUSTOM, EMAIL_FOOTER, INVOICE_EMAIL
    }

    /**
     * Records a sent email, if recording of outgoing email is on.
     */
    void storeEmail(String from, String to, String cc, String bcc, String subject, String body);

    List<SentEmail> locateSentEmailBySubject(String subject);

    List<SentEmail> locateSentEmailByToEmailAddress(String to);

    List<SentEmail> locateAllSentEmail();

    /**
     * Mails the recipient, in the recipient's language and with the templates of the channel of
     * the recipient's tenant. The subject is the model's "subject", or the template's subject
     * message.
     */
    void sendSupportEmail(EmailTemplate template, Map<String, Object> model, User recipient);

    void sendSupportEmail(EmailTemplate template, Map<String, Object> model, String[] to, String[] cc);

    /**
     * Mails from the help desk; the subject is a message key, or the subject itself when no such
     * key exists. A missing template sends nothing.
     */
    void sendEmail(String templateName, Map<String, Object> model, String subject, String[] to, String[] cc);

    /**
     * As above, with the template and subject in the given locale.
     */
    void sendEmail(String templateName, Map<String, Object> model, String subject, String[] to, String[] cc,
            Locale locale);

    /**
     * Mails a file as an attachment, named attachmentName.
     */
    void sendSupportEmailAttachment(EmailTemplate template, Map<String, Object> model, String to, String subject,
            String attachmentName, File attachment);
}
