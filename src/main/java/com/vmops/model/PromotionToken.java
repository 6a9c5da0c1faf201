/*
 * Maps a promotion code row linked to a campaign promotion, along with when and by whom it was
 * created. Code and campaign have getters and setters. Creation date and creator can only be
 * written, through their setters.
 */
package com.vmops.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * A code of a campaign that a customer enters to get its promotion.
 */
@Entity
@Table(name = "promotion_tokens")
public class PromotionToken {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Bean Validation rejects a null or empty code whenever validation runs.
     */
    @NotEmpty
    private String code;

    @ManyToOne
    @JoinColumn(name = "campaign_promotion_id")
    private CampaignPromotion campaignPromotion;

    /**
     * No constructor or initializer sets this, so it stays null until setCreateDate is called;
     * createBy likewise stays null until setCreateBy.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createBy;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CampaignPromotion getCampaignPromotion() {
        return campaignPromotion;
    }

    public void setCampaignPromotion(CampaignPromotion campaignPromotion) {
        this.campaignPromotion = campaignPromotion;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreateBy(User createBy) {
        this.createBy = createBy;
    }
}
