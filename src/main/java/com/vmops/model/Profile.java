/*
 * Maps a named security profile with a scope and the authorities granted to it, which are saved
 * with it. addAuthority appends to the in-memory list, and isOperationsProfile classifies the
 * profile by its scope.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "profiles")
public class Profile {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Bean Validation rejects a null or empty name whenever validation runs.
     */
    @NotEmpty
    private String name;

    @Enumerated(EnumType.STRING)
    private SecurityContextScope.Scope scope;

    @OneToMany(mappedBy = "profile", cascade = CascadeType.ALL)
    private List<ProfileAuthority> profileAuthorities = new ArrayList<ProfileAuthority>();

    public Profile() {
    }

    public Profile(String name, SecurityContextScope.Scope scope) {
        this.name = name;
        this.scope = scope;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SecurityContextScope.Scope getScope() {
        return scope;
    }

    public List<ProfileAuthority> getProfileAuthorities() {
        return profileAuthorities;
    }

    /**
     * Only appends; the ProfileAuthority must already name this profile, since its profile field
     * owns profile_id, e.g. new ProfileAuthority(authority, this).
     */
    public void addAuthority(ProfileAuthority profileAuthority) {
        profileAuthorities.add(profileAuthority);
    }

    /**
     * True for GLOBAL and GLOBAL_ADMIN; false for TENANT, TENANT_ADMIN and a null scope.
     */
    public boolean isOperationsProfile() {
        return scope == SecurityContextScope.Scope.GLOBAL || scope == SecurityContextScope.Scope.GLOBAL_ADMIN;
    }
}
