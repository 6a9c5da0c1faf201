/*
 * Reads users' handles through the generic Hibernate DAO, which supplies the query helpers used
 * here.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.UserHandle;
import com.vmops.persistence.UserHandleDAO;

@Repository
public class UserHandleDAOImpl extends GenericHibernateDAO<UserHandle, Long> implements UserHandleDAO {

    @Override
    public UserHandle getLatestUserHandle(String userUuid, String serviceInstanceUuid) {
        // Sorting by descending id puts the newest handle first, and first() takes that top row
        // for the given user and service instance.
        return first("from UserHandle where user.uuid = ? and serviceInstanceUuid = ? order by id desc", userUuid,
                serviceInstanceUuid);
    }
}
