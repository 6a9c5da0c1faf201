/*
 * Collects delivered event payloads in a concurrent queue, so deliveries from other threads can be
 * read through getQueue without locking.
 */
package event;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.vmops.event.EventPayload;

/**
 * Keeps the event payloads the event client delivers.
 */
public class MockListener {

    private final Collection<EventPayload> queue = new ConcurrentLinkedQueue<EventPayload>();

    public void handleMessage(EventPayload payload) {
        queue.add(payload);
    }

    public Collection<EventPayload> getQueue() {
        return queue;
    }
}
