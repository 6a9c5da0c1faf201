package com.vmops.event;

import java.io.Serializable;

/**
 * What a portal event tells about.
 */
public abstract class EventPayload implements Serializable {

    private static final long serialVersionUID = 1L;
}
