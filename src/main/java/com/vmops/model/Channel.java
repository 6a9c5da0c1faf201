package com.vmops.model;

import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * A sales channel through which tenants sign up.
 */
@Entity
@Table(name = "channels")
public class Channel {

    public enum ChannelType {
        PARTNER, RESELLER, CHANNEL
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String code;

    @Column(unique = true)
    private String param = UUID.randomUUID().toString();

    private String nameInDirectoryServer;

    private String fqdnPrefix;

    @Enumerated(EnumType.STRING)
    private ChannelType type;

    @OneToOne(mappedBy = "channel", cascade = CascadeType.ALL)
    private ChannelBrandingConfigurations channelBrandingConfigurations;

    public Channel() {
    }

    public Channel(String name, ChannelType type) {
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getParam() {
        return param;
    }

    public String getNameInDirectoryServer() {
        return nameInDirectoryServer;
    }

    public String getFqdnPrefix() {
        return fqdnPrefix;
    }

    public ChannelType getType() {
        return type;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }

    public ChannelBrandingConfigurations getChannelBrandingConfigurations() {
        return channelBrandingConfigurations;
    }

    public void setChannelBrandingConfigurations(ChannelBrandingConfigurations channelBrandingConfigurations) {
        this.channelBrandingConfigurations = channelBrandingConfigurations;
    }
}
