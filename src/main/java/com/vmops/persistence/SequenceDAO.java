/*
 * Adds lookup of a sequence by its name to the generic DAO.
 */
package com.vmops.persistence;

import com.vmops.model.Sequence;

public interface SequenceDAO extends GenericDAO<Sequence, Long> {

    Sequence findByName(String name);
}
