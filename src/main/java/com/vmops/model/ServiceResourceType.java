package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A kind of resource a service provisions.
 */
@Entity
@Table(name = "service_resource_types")
public class ServiceResourceType {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String resourceTypeName;

    public Long getId() {
        return id;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }
}
