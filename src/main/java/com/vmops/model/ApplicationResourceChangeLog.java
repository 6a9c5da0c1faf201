/*
 * JPA entity mapped to application_resource_change_logs, holding a generated id, a unique bundle
 * symbolic name and a version string, both of which have setters.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The version of a bundle's application resources last loaded; one row per bundle.
 */
@Entity
@Table(name = "application_resource_change_logs")
public class ApplicationResourceChangeLog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The unique constraint makes a second row with the same bundle name fail on insert.
     */
    @Column(unique = true)
    private String bundleSymbolicName;

    /**
     * The underscored field name maps to a column of the same name by default, and its getter and
     * setter keep that spelling.
     */
    private String application_resource_version;

    public Long getId() {
        return id;
    }

    public String getBundleSymbolicName() {
        return bundleSymbolicName;
    }

    public void setBundleSymbolicName(String bundleSymbolicName) {
        this.bundleSymbolicName = bundleSymbolicName;
    }

    public String getApplication_resource_version() {
        return application_resource_version;
    }

    public void setApplication_resource_version(String application_resource_version) {
        this.application_resource_version = application_resource_version;
    }
}
