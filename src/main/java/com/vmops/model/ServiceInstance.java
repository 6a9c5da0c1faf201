/*
 * Persists a configured service instance, identified both by a database id and by a random UUID
 * string set when the object is created. Its configuration entries are ServiceInstanceConfig rows
 * saved and deleted along with it. Equality rests on the UUID, so two objects holding the same row
 * compare equal whether or not the id has been assigned yet.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A configured instance of a service.
 */
@Entity
@Table(name = "service_instances")
public class ServiceInstance {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Assigned at construction so it exists before the first save; when JPA loads a row it
     * replaces this value with the stored one, which the column keeps unique and non-null.
     */
    @Column(nullable = false, unique = true)
    private String uuid = UUID.randomUUID().toString();

    private String name;

    private String description;

    private String code;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    /**
     * The owning side is the config's serviceInstance field: adding an entry here is not enough,
     * the entry's setServiceInstance must point back or its service_instance_id stays unset.
     * Cascade ALL saves, merges and deletes entries with the instance.
     */
    @OneToMany(mappedBy = "serviceInstance", cascade = CascadeType.ALL)
    private List<ServiceInstanceConfig> serviceInstanceConfig = new ArrayList<ServiceInstanceConfig>();

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public List<ServiceInstanceConfig> getServiceInstanceConfig() {
        return serviceInstanceConfig;
    }

    /**
     * Equality by UUID alone: null or any other type gives false, and hashCode uses the same
     * field, so the two stay consistent.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ServiceInstance && uuid.equals(((ServiceInstance) other).getUuid());
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
