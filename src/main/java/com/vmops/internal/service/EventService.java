package com.vmops.internal.service;

import java.util.Date;
import java.util.List;

import com.citrix.cpbm.api.model.EventWrapper;
import com.vmops.event.PortalEvent;
import com.vmops.model.Event;
import com.vmops.model.Event.Category;
import com.vmops.model.Event.Scope;
import com.vmops.model.Event.Severity;
import com.vmops.model.Event.Source;
import com.vmops.model.Tenant;
import com.vmops.model.User;

/**
 * The events recorded for tenants and users, and the portal events told to the application's listeners.
 * <p>
 * Dates are given as text starting "yyyy-MM-dd" and filter whole days, in the user's time zone where a user is
 * named; a date of "All" or null does not filter. Filters given as text are the names of the Event enums; null
 * matches all. Pages are numbered from 1; a page size of 0 gives every event. The newest events come first
 * unless ascending.
 */
public interface EventService {

    /**
     * Tells every application listener of the event, at once.
     */
    void publishEvent(PortalEvent event);

    /**
     * Records an event about the tenant, addressed to its owner.
     */
    Event createEvent(Date createdAt, Tenant tenant, String message, String messageArguments, Source source,
            Scope scope, Category category, Severity severity, boolean flush);

    /**
     * Records the event; with flush, writes it to the database at once.
     */
    Event createEvent(Event event, boolean flush);

    List<Event> getEvents(Tenant tenant, int page, int perPage);

    /**
     * The events addressed to the user.
     */
    List<Event> getEvents(User user, int page, int perPage);

    /**
     * The number of the user's events on the day.
     */
    Long getEventsCount(User user, String date);

    List<Event> showEvents(User user, String date, int page, int perPage, String source, String severity,
            String category, String scope, String message, boolean ascending);

    List<Event> showEventDates(User user, String date, int page, int perPage, String source, String severity,
            String category, String scope);

    /**
     * The events of the tenant, or only those addressed to the user if one is named.
     */
    List<Event> showEventsForTenantAndItsUsers(Tenant tenant, User user, String date, int page, int perPage,
            String source, String severity, String category, String scope, String message, boolean ascending);

    /**
     * The events of the user, the current user if none is named, from the day of startDate to the day of endDate.
     */
    EventWrapper listMyEvents(User user, Integer page, String startDate, String endDate, String source,
            String severity, String category, String scope, String message, int perPage);

    EventWrapper listEventsForTenantAndItsUsers(Tenant tenant, User user, Integer page, String startDate,
            String endDate, String source, String severity, String category, String scope, String message,
            int perPage);

    Event locateEventById(String id);

    Event locateEventByParam(String uuid);
}
