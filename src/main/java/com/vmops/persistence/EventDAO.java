package com.vmops.persistence;

import com.vmops.model.Event;

public interface EventDAO extends GenericDAO<Event, Long> {
}
