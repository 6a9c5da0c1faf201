package com.vmops.persistence;

import com.vmops.model.Channel;
import com.vmops.model.Revision;

public interface RevisionDAO extends GenericDAO<Revision, Long> {

    /**
     * The channel's revision in effect now: the latest that has started. With no channel, the
     * reference catalog's.
     */
    Revision getCurrentRevision(Channel channel);

    /**
     * The channel's planned revision: the latest that has not started.
     */
    Revision getFutureRevision(Channel channel);
}
