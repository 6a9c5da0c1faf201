package com.vmops.persistence;

import com.vmops.model.User;

public interface UserDAO extends GenericDAO<User, Long> {

    /**
     * Finds a user by one of its properties; removed users only when asked for.
     */
    User getUserByParam(String param, Object value, boolean includeRemoved);
}
