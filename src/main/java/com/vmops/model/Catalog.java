/*
 * JPA entity for a catalog: a name, code and description, the channel it belongs to, and the
 * currencies it supports, plus audit data for creation, update and removal. Removal is recorded as
 * a removed timestamp together with the removing user. Supported currencies are mapped by their
 * own catalog field, and every operation on the catalog cascades to them.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The bundles a channel offers.
 */
@Entity
@Table(name = "catalogs")
public class Catalog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String code;

    @ManyToOne
    @JoinColumn(name = "channel_id")
    private Channel channel;

    private String description;

    /**
     * This is the inverse side, so a currency added to this list must also have its catalog field
     * set before the link is stored; persist, merge and remove on the catalog cascade to the
     * listed currencies.
     */
    @OneToMany(mappedBy = "catalog", cascade = CascadeType.ALL)
    private List<SupportedCurrency> supportedCurrencies = new ArrayList<SupportedCurrency>();

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * This stays null until setRemoved is called; removedBy is set separately through its own
     * setter.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date removed;

    @ManyToOne
    @JoinColumn(name = "removed_by")
    private User removedBy;

    public Catalog() {
    }

    /**
     * Code, channel and the removal fields stay null, and the timestamps are stored as given, not
     * generated.
     */
    public Catalog(String name, String description, Date createdAt, Date updatedAt, User createdBy) {
        this.name = name;
        this.description = description;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.createdBy = createdBy;
    }

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This returns the live list, so changes made by callers are what the cascade acts on.
     */
    public List<SupportedCurrency> getSupportedCurrencies() {
        return supportedCurrencies;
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
