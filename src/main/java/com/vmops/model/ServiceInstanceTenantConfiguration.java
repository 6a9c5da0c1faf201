/*
 * Persists one name/value pair a tenant supplied for a service instance. The tenant is a required
 * foreign key, while the instance is held only as its UUID string, so the link rests on matching
 * ServiceInstance.getUuid().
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
 * The account settings a tenant gave when a service instance was enabled for it.
 */
@Entity
@Table(name = "service_instance_tenant_configs")
public class ServiceInstanceTenantConfiguration {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    private Tenant tenant;

    /**
     * Matched against ServiceInstance.getUuid(); the database does not check that such an instance
     * exists.
     */
    private String serviceInstanceUuid;

    private String name;

    private String value;

    public ServiceInstanceTenantConfiguration() {
    }

    public ServiceInstanceTenantConfiguration(Tenant tenant, String serviceInstanceUuid, String name, String value) {
        this.tenant = tenant;
        this.serviceInstanceUuid = serviceInstanceUuid;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }
}
