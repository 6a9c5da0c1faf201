package com.citrix.cpbm.access;

/**
 * A user as the portal's forms and custom fields reach it; its calls go to the user behind it.
 */
public interface User {

    /**
     * The user behind this one.
     */
    com.vmops.model.User getObject();
}
