package com.vmops.event.listeners;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.jms.core.JmsTemplate;

import com.vmops.event.PortalEvent;

/**
 * Queues the portal events published on the application context; flush sends their payloads over
 * JMS, clear drops them.
 */
public class EventQueue implements ApplicationListener<PortalEvent> {

    @Autowired
    private JmsTemplate jmsTemplate;

    private final List<PortalEvent> events = new ArrayList<PortalEvent>();

    @Override
    public synchronized void onApplicationEvent(PortalEvent event) {
        events.add(event);
    }

    public synchronized void flush() {
        for (PortalEvent event : events) {
            jmsTemplate.convertAndSend(event.getPayload());
        }
        events.clear();
    }

    public synchronized void clear() {
        events.clear();
    }
}
