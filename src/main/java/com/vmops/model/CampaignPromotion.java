/*
 * JPA entity for a promotional campaign. It holds two code fields, a trial flag, start and end
 * timestamps, the creating and updating users, and the channels it applies to through the
 * campaign_promotions_channels join table. Through this class, code has only a setter, endDate
 * only a getter, and updateBy can be set but not read.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A promotional campaign; its tokens are the codes customers enter.
 */
@Entity
@Table(name = "campaign_promotions")
public class CampaignPromotion {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String code;

    private String promoCode;

    /** A trial campaign's codes sign trial accounts up. */
    @Column(columnDefinition = "boolean default false")
    private boolean trial;

    /**
     * Both dates keep full timestamps, not just days, and either may be null.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    /**
     * createBy and updateBy are stored in the created_by and updated_by columns, whatever the
     * field names say.
     */
    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createBy;

    @ManyToOne
    @JoinColumn(name = "updated_by")
    private User updateBy;

    /**
     * With no mappedBy, this side owns the link, so adding or removing channels in this list is
     * what changes the join-table rows when the promotion is saved.
     */
    @ManyToMany
    @JoinTable(name = "campaign_promotions_channels", joinColumns = @JoinColumn(name = "campaign_promotion_id"),
            inverseJoinColumns = @JoinColumn(name = "channel_id"))
    private List<Channel> channels = new ArrayList<Channel>();

    public Long getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public User getCreateBy() {
        return createBy;
    }

    public void setCreateBy(User createBy) {
        this.createBy = createBy;
    }

    public void setUpdateBy(User updateBy) {
        this.updateBy = updateBy;
    }

    /**
     * This returns the live list; changes to it are what the join-table mapping stores.
     */
    public List<Channel> getChannels() {
        return channels;
    }
}
