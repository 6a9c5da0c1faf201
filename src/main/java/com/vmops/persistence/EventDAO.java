package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Event;
import com.vmops.model.User;

public interface EventDAO extends GenericDAO<Event, Long> {

    /**
     * A user's events, newest first; page from 1, and perPage 0 for all.
     */
    List<Event> findByUser(User user, int page, int perPage);
}
