package com.citrix.cpbm.platform.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One usage record as a service reports it, before mediation.
 */
@Entity
@Table(name = "usage_data")
public class UsageData {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Double rawNumber;

    private String type;

    private String referenceId;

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
}
