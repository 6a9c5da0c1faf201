/*
 * Persists one name/value setting of a service instance, linked to the service, the instance and
 * the metadata entry that defines it. The configurer is stored polymorphically: Hibernate writes a
 * type tag and an id into two columns and resolves them back to either a Service or a Channel.
 * Fields are filled through setters after the no-argument construction.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Any;
import org.hibernate.annotations.AnyMetaDef;
import org.hibernate.annotations.MetaValue;

/**
 * One configured value of a service instance, set by its configurer: the service itself, or a
 * channel for its own settings.
 */
@Entity
@Table(name = "service_instance_configs")
public class ServiceInstanceConfig {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    /**
     * Owning side of ServiceInstance's config list; only this field decides the stored
     * service_instance_id.
     */
    @ManyToOne
    @JoinColumn(name = "service_instance_id")
    private ServiceInstance serviceInstance;

    @ManyToOne
    @JoinColumn(name = "service_config_metadata_id")
    private ServiceConfigurationMetadata serviceConfigMetadata;

    private String name;

    private String value;

    @Any(metaColumn = @Column(name = "configurer_type"))
    @AnyMetaDef(idType = "long", metaType = "string", metaValues = {
            @MetaValue(targetEntity = Service.class, value = "SERVICE"),
            @MetaValue(targetEntity = Channel.class, value = "CHANNEL") })
    @JoinColumn(name = "configurer_id")
    private Object serviceInstanceConfigurer;

    public void setService(Service service) {
        this.service = service;
    }

    public void setServiceInstance(ServiceInstance serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    public void setServiceConfigMetadata(ServiceConfigurationMetadata serviceConfigMetadata) {
        this.serviceConfigMetadata = serviceConfigMetadata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setServiceInstanceConfigurer(Object serviceInstanceConfigurer) {
        this.serviceInstanceConfigurer = serviceInstanceConfigurer;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
