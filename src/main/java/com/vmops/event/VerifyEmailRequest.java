package com.vmops.event;

/**
 * Asks the user to confirm the email address given at sign-up.
 */
public class VerifyEmailRequest extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String username;

    public VerifyEmailRequest(String username) {
        this.username = username;
    }
}
