/*
 * Maps the join row granting one authority to one profile; its profile field is the owning side
 * that Profile.profileAuthorities is mapped by.
 */
package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "profile_authorities")
public class ProfileAuthority {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Both links are NOT NULL columns, so an authority and a profile must be set before saving, as
     * the two-argument constructor does.
     */
    @ManyToOne
    @JoinColumn(name = "authority_id", nullable = false)
    private Authority authority;

    @ManyToOne
    @JoinColumn(name = "profile_id", nullable = false)
    private Profile profile;

    public ProfileAuthority() {
    }

    public ProfileAuthority(Authority authority, Profile profile) {
        this.authority = authority;
        this.profile = profile;
    }

    public Long getId() {
        return id;
    }

    public Authority getAuthority() {
        return authority;
    }
}
