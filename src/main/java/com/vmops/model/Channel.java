/*
 * JPA entity for a channel: its name, code, type, host-name prefix, directory-server name,
 * branding configurations, catalog, billing group and handles, plus removal audit fields. Each new
 * instance gets two random UUID strings, param and uuid, and unique columns reject duplicates of
 * either. Branding configurations and handles are mapped by the other side of each relation and
 * cascade all operations from the channel. The catalog and billing group are plain foreign keys on
 * this table.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.Pattern;

/**
 * A sales channel through which tenants sign up.
 */
@Entity
@Table(name = "channels")
public class Channel {

    /**
     * Types are stored by constant name, so renaming a constant breaks stored rows while
     * reordering the constants does not.
     */
    public enum ChannelType {
        PARTNER, RESELLER, CHANNEL
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String code;

    /**
     * A fresh UUID is created whenever an instance is constructed, including when JPA builds one
     * to load a row; the stored column value then overwrites it.
     */
    @Column(unique = true)
    private String param = UUID.randomUUID().toString();

    /**
     * There is no setter, so the value is fixed by construction or by loading.
     */
    @Column(unique = true)
    private String uuid = UUID.randomUUID().toString();

    private String nameInDirectoryServer;

    /** The first label of the channel's host name: letters, digits and inner hyphens or dots. */
    @Pattern(regexp = "[A-Za-z0-9]([A-Za-z0-9.-]*[A-Za-z0-9])?")
    private String fqdnPrefix;

    @Enumerated(EnumType.STRING)
    private ChannelType type;

    /**
     * Both branding relations are mapped by the other entity, so the child's channel or
     * unPublishedChannel field must point back for the link to be stored; cascade ALL persists and
     * removes them along with the channel.
     */
    @OneToOne(mappedBy = "channel", cascade = CascadeType.ALL)
    private ChannelBrandingConfigurations channelBrandingConfigurations;

    @OneToOne(mappedBy = "unPublishedChannel", cascade = CascadeType.ALL)
    private UnPublishedChannelBrandingConfigurations unPublishedChannelBrandingConfigurations;

    /**
     * The channel holds this one-to-one link in its own catalog_id column, separate from the
     * channel_id that Catalog keeps for its channel, and each is set independently.
     */
    @OneToOne
    @JoinColumn(name = "catalog_id")
    private Catalog catalog;

    @Valid
    @ManyToOne
    @JoinColumn(name = "billing_group_id")
    private BillingGroup billingGroup;

    @OneToMany(mappedBy = "channel", cascade = CascadeType.ALL)
    private List<ChannelHandle> channelHandles = new ArrayList<ChannelHandle>();

    @Temporal(TemporalType.TIMESTAMP)
    private Date removed;

    @ManyToOne
    @JoinColumn(name = "removed_by")
    private User removedBy;

    public Channel() {
    }

    /**
     * Code, prefix, catalog and billing group stay null, while param and uuid are already filled
     * by their initialisers.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFqdnPrefix(String fqdnPrefix) {
        this.fqdnPrefix = fqdnPrefix;
    }

    public UnPublishedChannelBrandingConfigurations getUnPublishedChannelBrandingConfigurations() {
        return unPublishedChannelBrandingConfigurations;
    }

    public void setUnPublishedChannelBrandingConfigurations(
            UnPublishedChannelBrandingConfigurations unPublishedChannelBrandingConfigurations) {
        this.unPublishedChannelBrandingConfigurations = unPublishedChannelBrandingConfigurations;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public BillingGroup getBillingGroup() {
        return billingGroup;
    }

    public void setBillingGroup(BillingGroup billingGroup) {
        this.billingGroup = billingGroup;
    }

    public List<ChannelHandle> getChannelHandles() {
        return channelHandles;
    }

    /**
     * This adds to the list only; the handle's channel field is the mapped side and is not set
     * here, so it has to point at this channel for the link to be stored.
     */
    public void addHandle(ChannelHandle handle) {
        channelHandles.add(handle);
    }

    public Date getRemoved() {
        return removed;
    }

    public void setRemoved(Date removed) {
        this.removed = removed;
    }

    public User getRemovedBy() {
        return removedBy;
    }

    public void setRemovedBy(User removedBy) {
        this.removedBy = removedBy;
    }
}
