/*
 * Persistent country row with its code, name and dialling code; through this class only the id can
 * be read.
 */
package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "countries")
public class Country {

    /**
     * Generated by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String countryCode;

    private String name;

    /** The international dialling code, digits only. */
    private String isdCode;

    public Long getId() {
        return id;
    }
}
