/*
 * Persistent currency row with its code, display name, conversion factor and an active flag.
 */
package com.vmops.model;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "currency_values")
public class CurrencyValue {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Required column; the code is set through its setter before saving.
     */
    @Column(nullable = false)
    private String currencyCode;

    private String currencyName;

    /**
     * Stored with 19 digits, 4 of them after the point; there is no setter, so the factor comes
     * only from the database.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal conversionFactor;

    /**
     * A primitive, so a new row starts as false (inactive) until setActive(true) is called.
     */
    private boolean active;

    public Long getId() {
        return id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }

    public boolean isActive() {
        return active;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
