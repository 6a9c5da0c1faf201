/*
 * Persists in tenant_promotions the link between a tenant and a promotion token over a time span,
 * with an unused discount amount. Bean Validation requires a tenant and a start date, while the
 * end date may stay null. When a token is set, it is validated along with the promotion.
 */
package com.vmops.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * A promotion token applied to a tenant, in effect from its start date until its end date (none:
 * open).
 */
@Entity
@Table(name = "tenant_promotions")
public class TenantPromotion {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Valid
    @ManyToOne
    @JoinColumn(name = "promotion_token_id")
    private PromotionToken promotionToken;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "tenant_id")
    private Tenant tenant;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    /**
     * Null leaves the promotion open-ended.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    /**
     * Up to 19 digits with 4 after the point, e.g. 12.5000; null until a value is set.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal unusedDiscount;

    public TenantPromotion() {
    }

    /**
     * Sets only the tenant; a start date must still be set before the promotion passes validation.
     */
    public TenantPromotion(Tenant tenant) {
        this.tenant = tenant;
    }

    public Long getId() {
        return id;
    }

    public PromotionToken getPromotionToken() {
        return promotionToken;
    }

    public void setPromotionToken(PromotionToken promotionToken) {
        this.promotionToken = promotionToken;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getUnusedDiscount() {
        return unusedDiscount;
    }

    public void setUnusedDiscount(BigDecimal unusedDiscount) {
        this.unusedDiscount = unusedDiscount;
    }
}
