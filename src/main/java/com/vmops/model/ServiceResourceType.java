/*
 * Persists a resource type of a service with an optional constraint and the usage types it
 * generates. The generated-usage links are child rows owned by their serviceResourceType field and
 * cascaded with this entity, so building the graph means creating a
 * ServiceResourceTypeGeneratedUsage with this type and adding it to the list.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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
 * A kind of resource a service provisions, and the usage it generates.
 */
@Entity
@Table(name = "service_resource_types")
public class ServiceResourceType {

    /**
     * Stored by name (EnumType.STRING), so renaming the constant stops stored rows that hold the
     * old name from loading; a null field stores no constraint.
     */
    public enum ResourceConstraint {
        SINGLETON
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    private String resourceTypeName;

    @Enumerated(EnumType.STRING)
    private ResourceConstraint resourceConstraint;

    private String description;

    /**
     * Cascade ALL saves and deletes these rows with the type. The entry's constructor does not add
     * itself here, so callers add entries to the list themselves.
     */
    @OneToMany(mappedBy = "serviceResourceType", cascade = CascadeType.ALL)
    private List<ServiceResourceTypeGeneratedUsage> serviceResourceGenerate = new ArrayList<ServiceResourceTypeGeneratedUsage>();

    public ServiceResourceType() {
    }

    public ServiceResourceType(Service service, String resourceTypeName, ResourceConstraint resourceConstraint,
            String description) {
        this.service = service;
        this.resourceTypeName = resourceTypeName;
        this.resourceConstraint = resourceConstraint;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public List<ServiceResourceTypeGeneratedUsage> getServiceResourceGenerate() {
        return serviceResourceGenerate;
    }

    public void setService(Service service) {
        this.service = service;
    }
}
