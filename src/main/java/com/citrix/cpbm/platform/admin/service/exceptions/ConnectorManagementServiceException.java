package com.citrix.cpbm.platform.admin.service.exceptions;

/**
 * A connector to an outside service failed.
 */
public class ConnectorManagementServiceException extends Exception {

    private static final long serialVersionUID = 1L;
}
