package com.vmops.persistence;

import com.vmops.model.UserHandle;

public interface UserHandleDAO extends GenericDAO<UserHandle, Long> {

    /**
     * The newest handle of the user on the service instance.
     */
    UserHandle getLatestUserHandle(String userUuid, String serviceInstanceUuid);
}
