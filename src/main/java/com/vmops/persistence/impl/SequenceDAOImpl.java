/*
 * Finds a sequence row by its name.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Sequence;
import com.vmops.persistence.SequenceDAO;

@Repository
public class SequenceDAOImpl extends GenericHibernateDAO<Sequence, Long> implements SequenceDAO {

    @Override
    public Sequence findByName(String name) {
        // first returns null when no row has that name.
        return first("from Sequence where name = ?", name);
    }
}
