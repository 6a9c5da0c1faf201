/*
 * User lookups, saves and service enablement, each public call run in a Spring transaction. Reads
 * go to the user and user-handle DAOs, and enablement posts to the connector register service
 * either for one service instance or for each handle of the user's tenant.
 */
package com.vmops.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.ConnectorRegisterService;
import com.vmops.model.TenantHandle;
import com.vmops.model.User;
import com.vmops.model.UserHandle;
import com.vmops.persistence.UserDAO;
import com.vmops.persistence.UserHandleDAO;
import com.vmops.service.UserService;

@Service
@Transactional
public class UserServiceImpl implements UserService {

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private UserHandleDAO userHandleDAO;

    @Autowired
    private ConnectorRegisterService connectorRegisterService;

    @Override
    public boolean hasAuthority(User user, String authority) {
        // Exact, case-sensitive match on the authority string; a user with no authorities gets
        // false.
        for (GrantedAuthority granted : user.getAuthorities()) {
            if (granted.getAuthority().equals(authority)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public User get(String uuid) {
        // Looks up by the "uuid" parameter with includeRemoved set, so removed users are found
        // too.
        return userDAO.getUserByParam("uuid", uuid, true);
    }

    @Override
    public User getUserByParam(String param, Object value, boolean includeRemoved) {
        return userDAO.getUserByParam(param, value, includeRemoved);
    }

    @Override
    public User update(User user) {
        return userDAO.save(user);
    }

    @Override
    public void publishServiceUserRegister(User user, String serviceInstanceUuid) {
        connectorRegisterService.enableServicePost(user, serviceInstanceUuid);
    }

    @Override
    public void enableServices(User user) {
        // Posts once per handle of the user's tenant, so the user must belong to a tenant; a
        // tenant with no handles posts nothing.
        for (TenantHandle handle : user.getTenant().getHandles()) {
            connectorRegisterService.enableServicePost(user, handle.getServiceInstanceUuid());
        }
    }

    @Override
    public UserHandle getLatestUserHandle(String userUuid, String serviceInstanceUuid) {
        return userHandleDAO.getLatestUserHandle(userUuid, serviceInstanceUuid);
    }

    @Override
    public User save(User user) {
        return userDAO.save(user);
    }
}
