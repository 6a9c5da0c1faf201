/*
 * Persistent definition of one setting that a service asks each channel to supply: its name, type,
 * validation text and default value, and whether it is required or encrypted. Apart from the name,
 * the values are only written, through the full constructor, and cannot be read back through this
 * class.
 */
package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A property of the service that each channel sets for itself.
 */
@Entity
@Table(name = "channel_setting_config_metadata")
public class ChannelSettingServiceConfigMetadata {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    private boolean required;

    private String name;

    private String type;

    /**
     * Kept as an uninterpreted string; nothing in this class applies it.
     */
    private String validation;

    /**
     * Only a flag; no encryption is done in this class.
     */
    private boolean encrypted;

    private String defaultValue;

    /**
     * No-argument constructor for the persistence provider, which fills the fields from the row.
     */
    public ChannelSettingServiceConfigMetadata() {
    }

    public ChannelSettingServiceConfigMetadata(Service service, boolean required, String name, String type,
            String validation, boolean encrypted, String defaultValue) {
        this.service = service;
        this.required = required;
        this.name = name;
        this.type = type;
        this.validation = validation;
        this.encrypted = encrypted;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }
}
