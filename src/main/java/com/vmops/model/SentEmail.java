/*
 * Maps a stored copy of an outgoing email: addresses, subject, large text body and creation time.
 * It is built through the six-argument constructor.
 */
package com.vmops.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A record of an email the portal sent, kept while recording of outgoing email is on.
 */
@Entity
@Table(name = "sent_emails")
public class SentEmail {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String fromAddress;

    private String toAddress;

    private String ccAddress;

    private String bccAddress;

    private String subject;

    /**
     * Mapped as a large object, so bodies are not limited by an ordinary string column's length.
     */
    @Lob
    private String body;

    /**
     * Neither constructor sets it and no setter exists, so a new instance holds null here.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    public SentEmail() {
    }

    public SentEmail(String fromAddress, String toAddress, String ccAddress, String bccAddress, String subject,
            String body) {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.ccAddress = ccAddress;
        this.bccAddress = bccAddress;
        this.subject = subject;
        this.body = body;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    @Override
    public String toString() {
        // Leaves out cc, bcc and body; the id prints as null until the row is saved.
        return "SentEmail[" + id + ", from " + fromAddress + " to " + toAddress + ": " + subject + "]";
    }
}
