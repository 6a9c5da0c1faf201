/*
 * Data access for addresses, adding lookup by id to the generic operations.
 */
package com.vmops.persistence;

import com.vmops.model.Address;

public interface AddressDAO extends GenericDAO<Address, Long> {

    Address findById(Long id);
}
