package com.vmops.utils;

/**
 * A value to check for uniqueness, with the id of the row it belongs to (null for a new row).
 */
public class UniqueValueObject {

    private final Long id;

    private final String value;

    public UniqueValueObject(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
