package com.citrix.cpbm.platform.spi;

/**
 * Told of the life of a portal account on an outside service.
 */
public interface AccountLifecycleHandler {
}
