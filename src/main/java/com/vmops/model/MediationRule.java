/*
 * Maps a mediation rule row that ties a product, a service instance, a usage type, a catalog
 * revision and its creating user to a conversion factor and an operator. All links are many-to-one
 * join columns. The generated id has a getter but no setter, and the revision has neither. The
 * discriminator list is the inverse side of the relation owned by
 * MediationRuleDiscriminator.mediationRule, so those rows hold the foreign key.
 */
package com.vmops.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
import javax.persistence.Table;

/**
 * How usage of one usage type on one service instance turns into usage of a product, in one
 * revision of the product catalog: raw amount times the conversion factor.
 */
@Entity
@Table(name = "mediation_rules")
public class MediationRule {

    /**
     * Whether the converted usage adds to the product's usage or is taken off it (e.g. stopped
     * VMs: allocated less running).
     */
    public enum Operator {
        COMBINE, EXCLUDE
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Holds up to 15 digits before the point and 4 after; a factor of 0.5000 turns a raw amount of
     * 8 into 4 product units.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal conversionFactor;

    /**
     * Stored as the constant's name, so renaming COMBINE or EXCLUDE leaves existing rows with a
     * value no constant matches.
     */
    @Enumerated(EnumType.STRING)
    private Operator operator;

    @ManyToOne
    @JoinColumn(name = "product_id")
    private Product product;

    @ManyToOne
    @JoinColumn(name = "service_instance_id")
    private ServiceInstance serviceInstance;

    @ManyToOne
    @JoinColumn(name = "service_usage_type_id")
    private ServiceUsageType serviceUsageType;

    @ManyToOne
    @JoinColumn(name = "revision_id")
    private Revision revision;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    private Long version;

    /** The conditions the usage must meet. */
    @OneToMany(mappedBy = "mediationRule")
    private List<MediationRuleDiscriminator> mediationRuleDiscriminators = new ArrayList<MediationRuleDiscriminator>();

    public Long getId() {
        return id;
    }

    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(BigDecimal conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

    public void setServiceInstance(ServiceInstance serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    public ServiceUsageType getServiceUsageType() {
        return serviceUsageType;
    }

    public void setServiceUsageType(ServiceUsageType serviceUsageType) {
        this.serviceUsageType = serviceUsageType;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Returns the live list, not a copy; since this is the inverse side (mappedBy), adding to it
     * alone does not set a discriminator's mediation_rule_id.
     */
    public List<MediationRuleDiscriminator> getMediationRuleDiscriminators() {
        return mediationRuleDiscriminators;
    }
}
