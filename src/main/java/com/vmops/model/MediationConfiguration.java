package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One property of a set of mediation settings (where usage files come from and how they are
 * handled), global when it has no tenant, or a tenant's own value.
 */
@Entity
@Table(name = "mediation_configurations")
public class MediationConfiguration {

    public enum MediationProperty {
        transformation_file_directory, transfer_protocol_password, naitive_rating_required;

        /**
         * The name the property is stored under.
         */
        public String getName() {
            return name();
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String configSet;

    private String propertyName;

    @Column(name = "property_value")
    private String propertyValue;

    @ManyToOne
    @JoinColumn(name = "tenant_id")
    private Tenant tenant;

    public Long getId() {
        return id;
    }

    public String getConfigSet() {
        return configSet;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
