/*
 * Spring application event pairing a source object with the user it concerns and a payload
 * describing what happened.
 */
package com.vmops.event;

import org.springframework.context.ApplicationEvent;

import com.vmops.model.User;

/**
 * An event of the portal, published through the application context.
 */
public class PortalEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    private final User user;

    private final EventPayload payload;

    public PortalEvent(Object source, User user, EventPayload payload) {
        // ApplicationEvent rejects a null source with IllegalArgumentException, so the source must
        // be present.
        super(source);
        this.user = user;
        this.payload = payload;
    }

    public User getUser() {
        return user;
    }

    public EventPayload getPayload() {
        return payload;
    }
}
