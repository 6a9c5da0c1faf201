package com.vmops.event;

/**
 * A user asked to reset the password; the text names the user.
 */
public class PasswordResetRequest extends EventPayload {

    private static final long serialVersionUID = 1L;

    public PasswordResetRequest(String text) {
        super(text);
    }
}
