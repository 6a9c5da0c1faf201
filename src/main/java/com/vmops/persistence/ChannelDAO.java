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

    /**
     * Saves copies of the channel revision's product and bundle revisions, with their charges, in
     * the other revision.
     */
    void copyChannelRevision(ChannelRevision channelRevision, Revision revision);

    ChannelReferenceCatalogRevision getChannelReferenceCatalogRevision(Channel channel, Revision channelRevision);

    ChannelReferenceCatalogRevision getCurrentChannelReferenceCatalogRevision(Channel channel);

    Channel findByUuid(String uuid);

    /**
     * The live channel with the code.
     */
    Channel findByCode(String code);

    Channel findByFqdnPrefix(String fqdnPrefix, boolean includeRemoved);

    /**
     * A live channel other than the one with the excluded id whose property ("code", "name" or
     * "fqdnPrefix") has the value; null when the value is free.
     */
    Channel findOther(String property, String value, Long excludedId);

    /**
     * The live channels by id, those whose name contains the filter when it is given.
     */
    List<Channel> findChannels(String name, SearchParams searchParams);

    /**
     * The number of live channels whose name contains the name and whose code is the code, for
     * each that is given.
     */
    int countChannels(String name, String code);

    /**
     * The number of tenants that signed up through the channel.
     */
    long countTenants(Channel channel);
}
