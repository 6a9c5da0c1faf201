package com.vmops.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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

    private String subject;

    @Column(length = 4000)
    private String body;

    @Temporal(TemporalType.TIMESTAMP)
    private Date sentAt;

    @Override
    public String toString() {
        return "SentEmail[from=" + fromAddress + ", to=" + toAddress + ", subject=" + subject + ", sentAt=" + sentAt
                + "]";
    }
}
