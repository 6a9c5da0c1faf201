/*
 * Gives generic DAO access to service resource types, with no added queries.
 */
package com.vmops.persistence;

import com.vmops.model.ServiceResourceType;

public interface ServiceResourceTypeDAO extends GenericDAO<ServiceResourceType, Long> {
}
