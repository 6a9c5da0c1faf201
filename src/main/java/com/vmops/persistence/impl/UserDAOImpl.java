/*
 * Finds one user by any single property, optionally leaving out removed users.
 */
package com.vmops.persistence.impl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

import com.vmops.model.User;
import com.vmops.persistence.UserDAO;

@Repository
public class UserDAOImpl extends GenericHibernateDAO<User, Long> implements UserDAO {

    @Override
    public User getUserByParam(String param, Object value, boolean includeRemoved) {
        Criteria criteria = createCriteria().add(Restrictions.eq(param, value));
        if (!includeRemoved) {
            // A user counts as removed when removed is non-null. uniqueResult gives null when
            // nothing matches and throws when several users match.
            criteria.add(Restrictions.isNull("removed"));
        }
        return (User) criteria.uniqueResult();
    }
}
