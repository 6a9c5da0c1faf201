/*
 * Event payload holding the username of a password reset request; two requests are equal when
 * their usernames are.
 */
package com.vmops.event;

import org.apache.commons.lang.ObjectUtils;

/**
 * A user asked to reset the password.
 */
public class PasswordResetRequest extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String username;

    public PasswordResetRequest(String username) {
        this.username = username;
    }

    @Override
    public boolean equals(Object other) {
        // ObjectUtils.equals counts two null usernames as equal, and ObjectUtils.hashCode gives 0
        // for null, keeping both methods consistent.
        return other instanceof PasswordResetRequest && ObjectUtils.equals(username, ((PasswordResetRequest) other).username);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(username);
    }
}
