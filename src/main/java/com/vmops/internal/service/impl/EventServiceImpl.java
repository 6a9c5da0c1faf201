package com.vmops.internal.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.event.PortalEvent;
import com.vmops.internal.service.EventService;
import com.vmops.model.Event;
import com.vmops.model.User;
import com.vmops.persistence.EventDAO;

@Service
@Transactional
public class EventServiceImpl implements EventService {

    @Autowired
    private EventDAO eventDAO;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Override
    public List<Event> getEvents(User user, int page, int perPage) {
        return eventDAO.findByUser(user, page, perPage);
    }

    @Override
    public void publishEvent(PortalEvent event) {
        publisher.publishEvent(event);
    }
}
