/*
 * Join entity between a resource type and a usage type, stored as a row with two foreign keys.
 * Both ends map it back: ServiceResourceType cascades it while ServiceUsageType only lists it, so
 * its saving and deletion follow the resource type.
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
 * A usage type that a resource type generates.
 */
@Entity
@Table(name = "service_resource_type_generated_usages")
public class ServiceResourceTypeGeneratedUsage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_resource_type_id")
    private ServiceResourceType serviceResourceType;

    @ManyToOne
    @JoinColumn(name = "service_usage_type_id")
    private ServiceUsageType serviceUsageType;

    public ServiceResourceTypeGeneratedUsage() {
    }

    /**
     * Sets only the two references; the caller adds the entry to the resource type's list to keep
     * the in-memory graph in step.
     */
    public ServiceResourceTypeGeneratedUsage(ServiceResourceType serviceResourceType, ServiceUsageType serviceUsageType) {
        this.serviceResourceType = serviceResourceType;
        this.serviceUsageType = serviceUsageType;
    }

    public ServiceUsageType getServiceUsageType() {
        return serviceUsageType;
    }
}
