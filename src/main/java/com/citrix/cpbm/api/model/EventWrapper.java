package com.citrix.cpbm.api.model;

import java.util.List;

import com.vmops.model.Event;

/**
 * A list of events as the API returns it.
 */
public class EventWrapper {

    private final List<Event> events;

    public EventWrapper(List<Event> events) {
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }
}
