/*
 * Collects portal events for tests: onApplicationEvent appends each one, getEvents reads them and
 * clear resets between checks.
 */
package common;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationListener;

import com.vmops.event.PortalEvent;

/**
 * Keeps the portal events published, in order.
 */
public class MockApplicationListener implements ApplicationListener<PortalEvent> {

    private final List<PortalEvent> events = new ArrayList<PortalEvent>();

    @Override
    public void onApplicationEvent(PortalEvent event) {
        events.add(event);
    }

    public List<PortalEvent> getEvents() {
        // Returns the live list, not a copy, so later events and clear both show in a list already
        // fetched.
        return events;
    }

    public void clear() {
        events.clear();
    }
}
