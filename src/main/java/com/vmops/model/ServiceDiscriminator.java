/*
 * Persists a discriminator name bound to one usage type in service_discriminators. The class has
 * no setters, so after the two-argument constructor its name and usage type change only when JPA
 * loads a row; the no-argument constructor is there for JPA to build loaded rows.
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
 * An attribute by which a service tells apart usage (of one usage type) or resource components.
 */
@Entity
@Table(name = "service_discriminators")
public class ServiceDiscriminator {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String discriminatorName;

    /**
     * Many discriminators can point at one usage type; the foreign key sits in this table's
     * service_usage_type_id column.
     */
    @ManyToOne
    @JoinColumn(name = "service_usage_type_id")
    private ServiceUsageType serviceUsageType;

    public ServiceDiscriminator() {
    }

    public ServiceDiscriminator(String discriminatorName, ServiceUsageType serviceUsageType) {
        this.discriminatorName = discriminatorName;
        this.serviceUsageType = serviceUsageType;
    }

    public String getDiscriminatorName() {
        return discriminatorName;
    }

    public ServiceUsageType getServiceUsageType() {
        return serviceUsageType;
    }
}
