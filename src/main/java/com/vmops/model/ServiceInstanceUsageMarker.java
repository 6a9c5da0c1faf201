/*
 * Persists a marker string for a service instance, recording how far usage collection got. The
 * service_instance_id column is non-null, so setServiceInstance must be called before the row is
 * saved.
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
 * How far the usage of a service instance has been collected.
 */
@Entity
@Table(name = "service_instance_usage_markers")
public class ServiceInstanceUsageMarker {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_instance_id", nullable = false)
    private ServiceInstance serviceInstance;

    /**
     * Free-form text with no default; it is null until setMarker is called.
     */
    private String marker;

    public Long getId() {
        return id;
    }

    public void setServiceInstance(ServiceInstance serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }
}
