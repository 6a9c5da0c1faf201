/*
 * Exposes the inherited id lookup as findById for addresses and adds nothing else.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Address;
import com.vmops.persistence.AddressDAO;

@Repository
public class AddressDAOImpl extends GenericHibernateDAO<Address, Long> implements AddressDAO {

    @Override
    public Address findById(Long id) {
        return find(id);
    }
}
