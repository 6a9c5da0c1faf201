/*
 * Persistent row that pairs a channel's revision with the reference catalog revision it was priced
 * from, both of them Revision rows, along with the channel itself. The class only reads: nothing
 * here sets the links, so they come from rows loaded from the database.
 */
package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The reference catalog revision a channel revision was priced from.
 */
@Entity
@Table(name = "channel_reference_catalog_revisions")
public class ChannelReferenceCatalogRevision {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "channel_id")
    private Channel channel;

    /**
     * Both revision links are many-to-one, so one revision can appear in many rows; none of the
     * three join columns is marked required.
     */
    @ManyToOne
    @JoinColumn(name = "channel_revision_id")
    private Revision channelRevision;

    @ManyToOne
    @JoinColumn(name = "reference_catalog_revision_id")
    private Revision referenceCatalogRevision;

    public Long getId() {
        return id;
    }

    public Revision getChannelRevision() {
        return channelRevision;
    }

    public Revision getReferenceCatalogRevision() {
        return referenceCatalogRevision;
    }
}
