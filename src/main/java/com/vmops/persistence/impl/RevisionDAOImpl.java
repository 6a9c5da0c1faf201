/*
 * Picks a channel's revision: either the latest one already started or one that has not started
 * yet.
 */
package com.vmops.persistence.impl;

import java.util.Date;

import org.springframework.stereotype.Repository;

import com.vmops.model.Channel;
import com.vmops.model.Revision;
import com.vmops.persistence.RevisionDAO;

@Repository
public class RevisionDAOImpl extends GenericHibernateDAO<Revision, Long> implements RevisionDAO {

    @Override
    public Revision getCurrentRevision(Channel channel) {
        // A null channel means revisions with no channel, which are matched with is null because =
        // ? would not match them.
        if (channel == null) {
            return first("from Revision where channel is null and startDate <= ? order by startDate desc, id desc",
                    new Date());
        }
        return first("from Revision where channel = ? and startDate <= ? order by startDate desc, id desc", channel,
                new Date());
    }

    @Override
    public Revision getFutureRevision(Channel channel) {
        // A revision with no start date counts as future, and among several the highest id wins.
        // Unlike getCurrentRevision, a null channel is not treated specially.
        return first("from Revision where channel = ? and (startDate is null or startDate > ?) order by id desc",
                channel, new Date());
    }
}
