/*
 * Maps a portal user to the users table and links it to its tenant, profile, source channel and
 * creator. Identity rests on a uuid generated when the object is built, not on the database id, so
 * equals and hashCode work before the row is saved. Spring Security authorities are derived from
 * the entries of the user's profile.
 */
package com.vmops.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

@Entity
@Table(name = "users")
public class User {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A random UUID is assigned on construction, and the stored value replaces it when a row is
     * loaded. equals and hashCode depend on it, so changing it while a User sits in a hash set
     * would strand that entry.
     */
    @Column(nullable = false, unique = true)
    private String uuid = UUID.randomUUID().toString();

    private String firstName;

    private String lastName;

    private String email;

    /**
     * Required, and unique across all users.
     */
    @Column(nullable = false, unique = true)
    private String username;

    private String password;

    private String phone;

    private String timeZone;

    private Locale locale;

    /**
     * Starts false, including through the full constructor; only setEnabled turns it on.
     */
    private boolean enabled;

    @ManyToOne
    @JoinColumn(name = "tenant_id")
    private Tenant tenant;

    @ManyToOne
    @JoinColumn(name = "profile_id")
    private Profile profile;

    @ManyToOne
    @JoinColumn(name = "source_channel_id")
    private Channel sourceChannel;

    @ManyToOne
    @JoinColumn(name = "created_by")
    private User createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date removed;

    public User() {
    }

    /**
     * Leaves enabled false, locale and source channel null, and every timestamp unset; the uuid is
     * already filled in by its initializer.
     */
    public User(String firstName, String lastName, String email, String username, String password, String phone,
            String timeZone, Tenant tenant, Profile profile, User createdBy) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.timeZone = timeZone;
        this.tenant = tenant;
        this.profile = profile;
        this.createdBy = createdBy;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * The authorities granted through the user's profile.
     */
    public Collection<GrantedAuthority> getAuthorities() {
        // A fresh list is built on each call, so callers may change it without touching the
        // profile. It is empty when there is no profile. Each ProfileAuthority yields one
        // SimpleGrantedAuthority named by its Authority's string, so an authority listed twice
        // appears twice.
        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        if (profile != null) {
            for (ProfileAuthority profileAuthority : profile.getProfileAuthorities()) {
                authorities.add(new SimpleGrantedAuthority(profileAuthority.getAuthority().getAuthority()));
            }
        }
        return authorities;
    }

    @Override
    public boolean equals(Object other) {
        // Two users are equal exactly when their uuids match, whatever their ids; a null argument
        // fails instanceof and gives false.
        return other instanceof User && uuid.equals(((User) other).getUuid());
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both use only uuid.
        return uuid.hashCode();
    }

    public Channel getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(Channel sourceChannel) {
        this.sourceChannel = sourceChannel;
    }
}
