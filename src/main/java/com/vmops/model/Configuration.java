/*
 * Persistent name–value pair for one portal setting; through this class the name is fixed and only
 * the value can be changed.
 */
package com.vmops.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A portal setting, by its dotted name.
 */
@Entity
@Table(name = "configurations")
public class Configuration {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Unique and non-null, so each name maps to at most one row.
     */
    @Column(nullable = false, unique = true)
    private String name;

    /**
     * Stored in config_value with length 4000 in the generated schema; the value itself may be
     * null.
     */
    @Column(name = "config_value", length = 4000)
    private String value;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
