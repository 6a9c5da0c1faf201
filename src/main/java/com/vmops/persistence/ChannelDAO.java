package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Channel;
import com.vmops.model.ChannelReferenceCatalogRevision;
import com.vmops.model.ChannelRevision;
import com.vmops.model.ProductBundle;
import com.vmops.model.Revision;
import com.vmops.portal.config.SearchParams;

public interface ChannelDAO extends GenericDAO<Channel, Long> {

    Channel findByName(String name);

    Channel findByParam(String param);

    Channel findByNameInDirectoryServer(String nameInDirectoryServer);

    /**
     * The channels whose catalogs offer the bundle, a page at a time.
     */
    List<Channel> findByProductBundle(SearchParams searchParams, ProductBundle productBundle);

    /**
     * The channel as priced at the revision; with no revision, at its planned one.
     */
    ChannelRevision getChannelRevision(Channel channel, Revision revision);

    ChannelReferenceCatalogRevision getChannelReferenceCatalogRevision(Channel channel, Revision channelRevision);

    ChannelReferenceCatalogRevision getCurrentChannelReferenceCatalogRevision(Channel channel);
}
