package com.vmops.event;

import java.io.Serializable;

/**
 * What a portal event tells about; payloads of the same kind and text are equal.
 */
public abstract class EventPayload implements Serializable {

    private static final long serialVersionUID = 1L;
}
