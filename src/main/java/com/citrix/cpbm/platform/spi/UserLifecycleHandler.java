package com.citrix.cpbm.platform.spi;

/**
 * Told of the life of a portal user on an outside service.
 */
public interface UserLifecycleHandler {
}
