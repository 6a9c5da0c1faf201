package com.citrix.cpbm.platform.admin.service.utils;

/**
 * One setting of a service instance.
 */
public class ServiceInstanceProperty {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
