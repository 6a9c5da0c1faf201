/*
 * Maps a user's account on one service instance to user_handles, with the handle text and a
 * free-form data string. An attribute map is kept in memory only and is never written to the
 * table.
 */
package com.vmops.model;

import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A user's account on a service instance.
 */
@Entity
@Table(name = "user_handles")
public class UserHandle implements Cloneable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "user_id", nullable = false)
    private User user;

    private String serviceInstanceUuid;

    private String handle;

    private String data;

    /**
     * Not persisted, so it is null on any handle loaded from the database; only the four-argument
     * constructor sets it.
     */
    @Transient
    private Map<String, String> attributes;

    public UserHandle() {
    }

    /**
     * Leaves the handle null; callers set it afterwards with setHandle.
     */
    public UserHandle(User user, String serviceInstanceUuid, Map<String, String> attributes, String data) {
        this.user = user;
        this.serviceInstanceUuid = serviceInstanceUuid;
        this.attributes = attributes;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public String getServiceInstanceUuid() {
        return serviceInstanceUuid;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Shallow copy through Object.clone: the copy keeps the same id and shares the same user and
     * attributes map.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
