/*
 * Finds a profile by name or lists the profiles of one security scope in id order.
 */
package com.vmops.persistence.impl;

import java.util.List;

import com.vmops.model.SecurityContextScope;
import org.springframework.stereotype.Repository;

import com.vmops.model.Profile;
import com.vmops.persistence.ProfileDAO;

@Repository
public class ProfileDAOImpl extends GenericHibernateDAO<Profile, Long> implements ProfileDAO {

    @Override
    public Profile findByName(String name) {
        // There is no order by, so if several profiles share the name, the database decides which
        // one is returned.
        return first("from Profile where name = ?", name);
    }

    @Override
    public List<Profile> listProfiles(SecurityContextScope.Scope scope) {
        return list("from Profile where scope = ? order by id", scope);
    }
}
