/*
 * Persists a named usage type of a service, with the generated-usage links that point at it.
 * Equality is by database id once assigned and by object identity before, so an unsaved instance
 * equals only itself.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A kind of usage a service meters, named as its usage records name it (e.g. RUNNING_VM).
 */
@Entity
@Table(name = "service_usage_types")
public class ServiceUsageType {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    private String usageTypeName;

    /**
     * Inverse side with no cascade: entries appear here once a ServiceResourceTypeGeneratedUsage
     * naming this type is saved and the list is loaded, or when added by hand.
     */
    @OneToMany(mappedBy = "serviceUsageType")
    private List<ServiceResourceTypeGeneratedUsage> serviceResourceTypeGeneratedUsages = new ArrayList<ServiceResourceTypeGeneratedUsage>();

    public ServiceUsageType() {
    }

    public ServiceUsageType(Service service, String usageTypeName) {
        this.service = service;
        this.usageTypeName = usageTypeName;
    }

    public Long getId() {
        return id;
    }

    public String getUsageTypeName() {
        return usageTypeName;
    }

    public List<ServiceResourceTypeGeneratedUsage> getServiceResourceTypeGeneratedUsages() {
        return serviceResourceTypeGeneratedUsages;
    }

    /**
     * Example: two loaded copies with id 7 are equal; an unsaved copy with a null id equals only
     * itself, even against another unsaved copy with the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (id == null || !(o instanceof ServiceUsageType)) {
            return this == o;
        }
        return id.equals(((ServiceUsageType) o).getId());
    }

    /**
     * Before the id is assigned the hash is the identity hash; afterwards it is the id's hash,
     * matching equals in both states.
     */
    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
