package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One application resource (message) of a resource bundle in one locale; the message source reads
 * these rows.
 */
@Entity
@Table(name = "application_resources")
public class ApplicationResource {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(nullable = false)
    private String basename;

    private String language;

    private String country;

    private String variant;

    @Column(name = "message_key", nullable = false)
    private String key;

    @Column(length = 4000)
    private String message;
}
