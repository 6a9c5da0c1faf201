/*
 * Finds an authority row by its authority string with a single parameterized HQL query.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Authority;
import com.vmops.persistence.AuthorityDAO;

@Repository
public class AuthorityDAOImpl extends GenericHibernateDAO<Authority, Long> implements AuthorityDAO {

    @Override
    public Authority findByAuthority(String authority) {
        return first("from Authority where authority = ?", authority);
    }
}
