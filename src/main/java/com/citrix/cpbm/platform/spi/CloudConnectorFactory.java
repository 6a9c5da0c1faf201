package com.citrix.cpbm.platform.spi;

/**
 * Makes the connectors of a cloud service; a connector bundle exports it as an OSGi service.
 */
public interface CloudConnectorFactory<T> {
}
