package com.vmops.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.model.Event;
import com.vmops.model.Event.Category;
import com.vmops.model.Event.Scope;
import com.vmops.model.Event.Severity;
import com.vmops.model.Event.Source;
import com.vmops.model.Tenant;
import com.vmops.model.User;

public interface EventDAO extends GenericDAO<Event, Long> {

    /**
     * A user's events, newest first; page from 1, and perPage 0 for all.
     */
    List<Event> findByUser(User user, int page, int perPage);

    List<Event> findByTenant(Tenant tenant);

    Event findByUuid(String uuid);

    /**
     * The events that match every filter given (a null filter matches all), created in [from, to), the newest
     * first unless ascending. Pages are numbered from 1; a page size of 0 gives every event.
     */
    List<Event> findEvents(Tenant tenant, User user, Date from, Date to, Source source, Severity severity,
            Category category, Scope scope, String message, boolean ascending, int page, int perPage);

    long countEvents(User user, Date from, Date to);
}
