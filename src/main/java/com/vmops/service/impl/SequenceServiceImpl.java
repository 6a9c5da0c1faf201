/*
 * Hands out the next value of a named sequence as text, with the sequence's prefix in front when
 * it has one. An unknown name raises NoSuchSequenceException rather than returning null.
 */
package com.vmops.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.Sequence;
import com.vmops.persistence.SequenceDAO;
import com.vmops.service.SequenceService;
import com.vmops.service.external.exception.NoSuchSequenceException;

@Service
@Transactional
public class SequenceServiceImpl implements SequenceService {

    @Autowired
    private SequenceDAO sequenceDAO;

    @Override
    public Sequence findBySequenceName(String name) throws NoSuchSequenceException {
        Sequence sequence = sequenceDAO.findByName(name);
        if (sequence == null) {
            throw new NoSuchSequenceException("No such sequence " + name);
        }
        return sequence;
    }

    @Override
    public String next(String name) throws NoSuchSequenceException {
        Sequence sequence = findBySequenceName(name);
        // The sequence entity advances itself within this call's transaction.
        long value = sequence.next();
        // Example: prefix INV and next value 42 give "INV42", and with no prefix the result is
        // just "42".
        return (sequence.getPrefix() == null ? "" : sequence.getPrefix()) + value;
    }
}
