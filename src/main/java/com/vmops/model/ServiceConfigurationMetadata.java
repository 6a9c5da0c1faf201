/*
 * Maps one row of service_config_metadata: a named, typed configuration property owned by one
 * Service through the service_id column, with its id filled by the database identity column on
 * insert.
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
 * A property an instance of the service is configured with.
 */
@Entity
@Table(name = "service_config_metadata")
public class ServiceConfigurationMetadata {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "service_id")
    private Service service;

    private String name;

    private String type;
}
