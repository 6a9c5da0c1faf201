package com.vmops.portal.config;

/**
 * The addresses the portal sends mail from: OUTBOUND for its own notices, HELP_DESK for mail on
 * behalf of the help desk.
 */
public enum EmailAlias {
    OUTBOUND, HELP_DESK
}
