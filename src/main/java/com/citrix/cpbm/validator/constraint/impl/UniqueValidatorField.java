package com.citrix.cpbm.validator.constraint.impl;

/**
 * The fields a {@link com.citrix.cpbm.validator.constraint.Unique} value can be checked in, by
 * their property names.
 */
public enum UniqueValidatorField {
    CODE("code"), NAME("name"), FQDN_PREFIX("fqdnPrefix");

    private final String property;

    private UniqueValidatorField(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }
}
