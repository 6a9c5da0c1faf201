package common;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationListener;

import com.vmops.event.PortalEvent;

/**
 * Stands in for the audit log: keeps the events it would write.
 */
public class MockAuditLogEventListener implements ApplicationListener<PortalEvent> {

    private final List<PortalEvent> events = new ArrayList<PortalEvent>();

    @Override
    public void onApplicationEvent(PortalEvent event) {
        events.add(event);
    }

    public void clear() {
        events.clear();
    }
}
