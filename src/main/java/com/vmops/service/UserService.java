package com.vmops.service;

import com.vmops.model.User;
import com.vmops.model.UserHandle;

public interface UserService {

    boolean hasAuthority(User user, String authority);

    User get(String uuid);

    User getUserByParam(String param, Object value, boolean includeRemoved);

    User update(User user);

    /**
     * Registers the user with the service instance.
     */
    void publishServiceUserRegister(User user, String serviceInstanceUuid);

    /**
     * Enables for the user every service instance its tenant has.
     */
    void enableServices(User user);

    UserHandle getLatestUserHandle(String userUuid, String serviceInstanceUuid);

    User save(User user);
}
