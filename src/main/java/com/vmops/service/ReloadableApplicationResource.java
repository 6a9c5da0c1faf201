package com.vmops.service;

/**
 * Holds application resources (messages) and reloads them from the database on request; the user
 * interface exports it as an OSGi service.
 */
public interface ReloadableApplicationResource {

    void reLoadApplicationResource();
}
