package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A condition of a mediation rule: the value a usage discriminator must have.
 */
@Entity
@Table(name = "mediation_rule_discriminators")
public class MediationRuleDiscriminator {

    /**
     * Whether the usage must have the value (the default) or must not have it.
     */
    public enum Operator {
        EQUALS, NOT_EQUALS
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "mediation_rule_id")
    private MediationRule mediationRule;

    @ManyToOne
    @JoinColumn(name = "service_discriminator_id")
    private ServiceDiscriminator serviceDiscriminator;

    private String discriminatorValue;

    @Enumerated(EnumType.STRING)
    private Operator operator;

    public ServiceDiscriminator getServiceDiscriminator() {
        return serviceDiscriminator;
    }

    public String getDiscriminatorValue() {
        return discriminatorValue;
    }

    public Operator getOperator() {
        return operator;
    }
}
