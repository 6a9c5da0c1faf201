/*
 * Persists a unit-of-measure name for one service. The service is fixed by the constructor and has
 * no setter, while the name can be changed later through setName; the no-argument constructor lets
 * JPA build loaded rows.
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
 * A unit of measure a service meters usage in.
 */
@Entity
@Table(name = "service_usage_type_uoms")
public class ServiceUsageTypeUom {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    private String name;

    public ServiceUsageTypeUom() {
    }

    public ServiceUsageTypeUom(Service service, String name) {
        this.service = service;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
