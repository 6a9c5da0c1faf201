package com.vmops.internal.service;

import java.util.List;

import com.vmops.event.PortalEvent;
import com.vmops.model.Event;
import com.vmops.model.User;

/**
 * The events recorded for tenants and users, and the portal events told to listeners.
 */
public interface EventService {

    /**
     * A user's events, newest first; page from 1, and perPage 0 for all.
     */
    List<Event> getEvents(User user, int page, int perPage);

    /**
     * Tells the application listeners, at once and in this thread.
     */
    void publishEvent(PortalEvent event);
}
