/*
 * Looks up profiles by name and lists them for a security scope, on top of the generic DAO
 * operations.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.SecurityContextScope;
import com.vmops.model.Profile;

public interface ProfileDAO extends GenericDAO<Profile, Long> {

    Profile findByName(String name);

    List<Profile> listProfiles(SecurityContextScope.Scope scope);
}
