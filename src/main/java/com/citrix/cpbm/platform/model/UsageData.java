/*
 * JPA entity for one raw usage record, stored in usage_data, with its free-form attributes kept in
 * usage_data_attributes.
 */
package com.citrix.cpbm.platform.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One usage record as a service reports it, before mediation.
 */
@Entity
@Table(name = "usage_data")
public class UsageData {

    /**
     * The database assigns this on insert, so it is null until the record is saved; there is no
     * setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The measured amount exactly as reported, kept as a nullable Double.
     */
    private Double rawNumber;

    private String type;

    private String referenceId;

    private Long tenantId;

    private Long userId;

    private String serviceInstanceUuid;

    private String resourceType;

    /** The resource on the service instance that the usage is of, if any. */
    private String resourceHandle;

    /**
     * Stored with both date and time, as is endDate, which marks the end of the period the record
     * covers.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    /** What else the service tells of the usage, e.g. its zone. */
    @ElementCollection
    @CollectionTable(name = "usage_data_attributes", joinColumns = @JoinColumn(name = "usage_data_id"))
    @MapKeyColumn(name = "name")
    @Column(name = "attribute_value")
    private Map<String, String> attributes = new HashMap<String, String>();

    public Long getId() {
        return id;
    }

    public Double getRawNumber() {
        return rawNumber;
    }

    public void setRawNumber(Double rawNumber) {
        this.rawNumber = rawNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getServiceInstanceUuid() {
        return serviceInstanceUuid;
    }

    public void setServiceInstanceUuid(String serviceInstanceUuid) {
        this.serviceInstanceUuid = serviceInstanceUuid;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it are saved with the entity.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * The map starts empty on a new object, so this works before the record is loaded or saved; a
     * second value under the same name replaces the first.
     */
    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceHandle() {
        return resourceHandle;
    }

    public void setResourceHandle(String resourceHandle) {
        this.resourceHandle = resourceHandle;
    }
}
