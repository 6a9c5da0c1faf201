package com.vmops.event;

import java.io.File;

/**
 * A report to be mailed: its recipients, subject, text and, if any, attached file.
 */
public class SendReport extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String[] recipients;

    private final String subject;

    private final String text;

    private final File attachment;

    public SendReport(String[] recipients, String subject, String text, File attachment) {
        this.recipients = recipients;
        this.subject = subject;
        this.text = text;
        this.attachment = attachment;
    }
}
