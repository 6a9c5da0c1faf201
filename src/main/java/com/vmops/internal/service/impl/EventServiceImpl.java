/*
 * Stores portal events and lists them for a user, a tenant, or both, under optional filters.
 * Listing methods turn date strings into a range in the user's time zone through days, and filter
 * names into enum constants through valueOf. They then hand all of it to EventDAO.findEvents,
 * where a null stands for no filter. publishEvent passes an event to Spring's application event
 * publisher and stores nothing itself.
 */
package com.vmops.internal.service.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.api.model.EventWrapper;
import com.vmops.event.PortalEvent;
import com.vmops.internal.service.EventService;
import com.vmops.model.Event;
import com.vmops.model.Event.Category;
import com.vmops.model.Event.Scope;
import com.vmops.model.Event.Severity;
import com.vmops.model.Event.Source;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.EventDAO;

@Service
@Transactional
public class EventServiceImpl implements EventService {

    /**
     * A date argument equal to this text puts no bound on that end of the range.
     */
    private static final String ALL_DATES = "All";

    @Autowired
    private EventDAO eventDAO;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Override
    public void publishEvent(PortalEvent event) {
        publisher.publishEvent(event);
    }

    @Override
    public Event createEvent(Date createdAt, Tenant tenant, String message, String messageArguments, Source source,
            Scope scope, Category category, Severity severity, boolean flush) {
        // The tenant's owner is recorded as the event's user.
        Event event = new Event(createdAt, message, messageArguments, tenant.getOwner(), source, scope, category,
                severity, false);
        event.setTenant(tenant);
        return createEvent(event, flush);
    }

    @Override
    public Event createEvent(Event event, boolean flush) {
        eventDAO.save(event);
        // Flushing writes the event at once, so database errors show up in this call rather than
        // at commit.
        if (flush) {
            eventDAO.flush();
        }
        return event;
    }

    @Override
    public List<Event> getEvents(Tenant tenant, int page, int perPage) {
        // Tenant-only listing: every date and filter argument is null and ascending is false.
        return eventDAO.findEvents(tenant, null, null, null, null, null, null, null, null, false, page, perPage);
    }

    @Override
    public List<Event> getEvents(User user, int page, int perPage) {
        return eventDAO.findByUser(user, page, perPage);
    }

    @Override
    public Long getEventsCount(User user, String date) {
        // The same string is both start and end, so the count covers one whole day in the user's
        // zone.
        Date[] day = days(date, date, user);
        return eventDAO.countEvents(user, day[0], day[1]);
    }

    @Override
    public List<Event> showEvents(User user, String date, int page, int perPage, String source, String severity,
            String category, String scope, String message, boolean ascending) {
        return find(null, user, days(date, date, user), source, severity, category, scope, message, ascending, page,
                perPage);
    }

    @Override
    public List<Event> showEventDates(User user, String date, int page, int perPage, String source,
            String severity, String category, String scope) {
        // Same query as showEvents, without a message filter and with ascending false.
        return showEvents(user, date, page, perPage, source, severity, category, scope, null, false);
    }

    @Override
    public List<Event> showEventsForTenantAndItsUsers(Tenant tenant, User user, String date, int page, int perPage,
            String source, String severity, String category, String scope, String message, boolean ascending) {
        return find(tenant, user, days(date, date, user), source, severity, category, scope, message, ascending,
                page, perPage);
    }

    @Override
    public EventWrapper listMyEvents(User user, Integer page, String startDate, String endDate, String source,
            String severity, String category, String scope, String message, int perPage) {
        if (user == null) {
            // A null user falls back to the signed-in principal, which must be a User or the cast
            // throws ClassCastException.
            user = (User) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        }
        return new EventWrapper(find(null, user, days(startDate, endDate, user), source, severity, category, scope,
                message, false, page == null ? 1 : page, perPage));
    }

    @Override
    public EventWrapper listEventsForTenantAndItsUsers(Tenant tenant, User user, Integer page, String startDate,
            String endDate, String source, String severity, String category, String scope, String message,
            int perPage) {
        return new EventWrapper(find(tenant, user, days(startDate, endDate, user), source, severity, category,
                scope, message, false, page == null ? 1 : page, perPage));
    }

    @Override
    public Event locateEventById(String id) {
        return eventDAO.find(id);
    }

    @Override
    public Event locateEventByParam(String uuid) {
        return eventDAO.findByUuid(uuid);
    }

    private List<Event> find(Tenant tenant, User user, Date[] days, String source, String severity,
            String category, String scope, String message, boolean ascending, int page, int perPage) {
        return eventDAO.findEvents(tenant, user, days[0], days[1], valueOf(Source.class, source),
                valueOf(Severity.class, severity), valueOf(Category.class, category), valueOf(Scope.class, scope),
                message, ascending, page, perPage);
    }

    private static <E extends Enum<E>> E valueOf(Class<E> type, String name) {
        // Names must match a constant exactly, case included; any other non-null text throws
        // IllegalArgumentException, while null means no filter.
        return name == null ? null : Enum.valueOf(type, name);
    }

    /**
     * From the start of the first day to the start of the day after the last, in the user's time zone; a null end
     * for "All" or null.
     */
    private static Date[] days(String first, String last, User user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Without a user zone, the format uses the JVM default zone.
        if (user != null && user.getTimeZone() != null) {
            format.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
        }
        Date[] days = new Date[2];
        try {
            if (first != null && !first.equals(ALL_DATES)) {
                // Only the first ten characters are parsed, so a trailing time is ignored. Shorter
                // text throws StringIndexOutOfBoundsException, which the catch below does not
                // wrap.
                days[0] = format.parse(first.substring(0, 10));
            }
            if (last != null && !last.equals(ALL_DATES)) {
                // The calendar uses the same zone, so adding a day lands on the next local
                // midnight even across a daylight-saving change. A last date D thus gives an end
                // at the start of D plus one.
                Calendar end = Calendar.getInstance(format.getTimeZone());
                end.setTime(format.parse(last.substring(0, 10)));
                end.add(Calendar.DATE, 1);
                days[1] = end.getTime();
            }
        } catch (ParseException e) {
            // Text that fails the default lenient parsing becomes an IllegalArgumentException
            // naming both inputs.
            throw new IllegalArgumentException("Not a date: " + first + ", " + last, e);
        }
        return days;
    }
}
