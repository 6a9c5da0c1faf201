/*
 * Lists every country with the given isdCode value in id order. More than one country may share a
 * value.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Country;
import com.vmops.persistence.CountryDAO;

@Repository
public class CountryDAOImpl extends GenericHibernateDAO<Country, Long> implements CountryDAO {

    @Override
    public List<Country> findByIsdCode(String isdCode) {
        return list("from Country where isdCode = ? order by id", isdCode);
    }
}
