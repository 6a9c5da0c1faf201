package com.vmops.service;

import com.vmops.model.Sequence;
import com.vmops.service.external.exception.NoSuchSequenceException;

public interface SequenceService {

    Sequence findBySequenceName(String name) throws NoSuchSequenceException;

    /**
     * The next value of the named sequence, with its prefix.
     */
    String next(String name) throws NoSuchSequenceException;
}
