/*
 * Looks up channels by their identifying properties, and pages and counts them with a shared
 * filter. It also reads and copies the product and bundle revisions that make up a channel's
 * catalog revision. getChannelRevision gathers one revision's product and bundle revisions into a
 * ChannelRevision, and copyChannelRevision saves a copy of each under another revision. Name and
 * code lookups skip removed channels, but the param, directory server name and uuid lookups do
 * not.
 */
package com.vmops.persistence.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

import com.vmops.model.Channel;
import com.vmops.model.ChannelReferenceCatalogRevision;
import com.vmops.model.ChannelRevision;
import com.vmops.model.ProductBundle;
import com.vmops.model.ProductBundleRevision;
import com.vmops.model.ProductRevision;
import com.vmops.model.Revision;
import com.vmops.persistence.ChannelDAO;
import com.vmops.portal.config.SearchParams;

@Repository
public class ChannelDAOImpl extends GenericHibernateDAO<Channel, Long> implements ChannelDAO {

    @Override
    public Channel findByName(String name) {
        return first("from Channel where name = ? and removed is null", name);
    }

    @Override
    public Channel findByParam(String param) {
        return first("from Channel where param = ?", param);
    }

    @Override
    public Channel findByNameInDirectoryServer(String nameInDirectoryServer) {
        return first("from Channel where nameInDirectoryServer = ?", nameInDirectoryServer);
    }

    @Override
    public List<Channel> findByProductBundle(SearchParams searchParams, ProductBundle productBundle) {
        // Selects channels whose catalogs hold a live entry for the bundle. Because the subquery
        // yields a set of ids, a channel appears once even if several of its catalogs hold the
        // bundle.
        return page(searchParams, "from Channel where id in (select cpb.catalog.channel.id from CatalogProductBundle cpb"
                + " where cpb.productBundle = ? and cpb.removed is null) order by id", productBundle);
    }

    @Override
    public ChannelRevision getChannelRevision(Channel channel, Revision revision) {
        // With no revision given, the channel's not-yet-started revision with the highest id is
        // used; not started means no start date or one after now. If the channel has no such
        // revision, there is nothing to gather and null is returned.
        if (revision == null) {
            revision = first("from Revision where channel = ? and (startDate is null or startDate > ?) order by id desc",
                    channel, new Date());
            if (revision == null) {
                return null;
            }
        }
        // Both lists are in id order and hold only rows of that revision, whether it was passed in
        // or found above.
        List<ProductRevision> productRevisions = list("from ProductRevision where revision = ? order by id", revision);
        List<ProductBundleRevision> productBundleRevisions = list(
                "from ProductBundleRevision where revision = ? order by id", revision);
        // Bundles the channel, the revision and both lists into one ChannelRevision.
        return new ChannelRevision(channel, revision, productRevisions, productBundleRevisions);
    }

    @Override
    public void copyChannelRevision(ChannelRevision channelRevision, Revision revision) {
        // Each product revision and then each bundle revision is copied onto the target revision
        // and saved on the current session.
        for (ProductRevision productRevision : channelRevision.getProductRevisions()) {
            getSession().save(productRevision.copy(revision));
        }
        for (ProductBundleRevision productBundleRevision : channelRevision.getProductBundleRevisions()) {
            getSession().save(productBundleRevision.copy(revision));
        }
    }

    @Override
    public ChannelReferenceCatalogRevision getChannelReferenceCatalogRevision(Channel channel, Revision channelRevision) {
        return first("from ChannelReferenceCatalogRevision where channel = ? and channelRevision = ?", channel,
                channelRevision);
    }

    @Override
    public ChannelReferenceCatalogRevision getCurrentChannelReferenceCatalogRevision(Channel channel) {
        // Takes the reference catalog revision whose channel revision has started by now. The
        // latest start comes first and the higher id breaks ties, so a revision due tomorrow is
        // not yet current.
        return first("from ChannelReferenceCatalogRevision where channel = ? and channelRevision.startDate <= ?"
                + " order by channelRevision.startDate desc, id desc", channel, new Date());
    }

    @Override
    public Channel findByUuid(String uuid) {
        return first("from Channel where uuid = ?", uuid);
    }

    @Override
    public Channel findByCode(String code) {
        return first("from Channel where code = ? and removed is null", code);
    }

    @Override
    public Channel findByFqdnPrefix(String fqdnPrefix, boolean includeRemoved) {
        // With includeRemoved true the removed filter is dropped, so a prefix held by a removed
        // channel is found too.
        return first("from Channel where fqdnPrefix = ?" + (includeRemoved ? "" : " and removed is null"), fqdnPrefix);
    }

    @Override
    public Channel findOther(String property, String value, Long excludedId) {
        // Only these three property names may be joined into the query text, and any other throws
        // IllegalArgumentException. Caller text therefore never becomes HQL, and only the value is
        // bound.
        if (!"code".equals(property) && !"name".equals(property) && !"fqdnPrefix".equals(property)) {
            throw new IllegalArgumentException(property);
        }
        // Finds another live channel holding the value, for example to test that a code is unused.
        // A null excludedId becomes 0 because id <> null matches no row in SQL. With 0, only a
        // channel whose id is 0 would be excluded.
        return first("from Channel where " + property + " = ? and removed is null and id <> ?", value,
                excludedId == null ? Long.valueOf(0) : excludedId);
    }

    @Override
    public List<Channel> findChannels(String name, SearchParams searchParams) {
        List<Object> params = new ArrayList<Object>();
        // filter fills params in the order its placeholders appear, so this array lines up with
        // them. No code is passed, so listing filters by name only.
        return page(searchParams, "from Channel" + filter(name, null, params) + " order by id", params.toArray());
    }

    @Override
    public int countChannels(String name, String code) {
        List<Object> params = new ArrayList<Object>();
        // Uses the same filter as findChannels, adding the exact code match when a code is given.
        // The count comes back as a Long and is narrowed to an int.
        Long count = first("select count(*) from Channel" + filter(name, code, params), params.toArray());
        return count.intValue();
    }

    /**
     * Builds the where clause and appends each bound value to params in step with its placeholder;
     * the clause always begins by excluding removed channels. For name east and code E1 it gives
     * "where removed is null and name like ? and code = ?", with params %east% and E1.
     */
    private String filter(String name, String code, List<Object> params) {
        String where = " where removed is null";
        // A null, empty or whitespace-only value adds no condition.
        if (StringUtils.isNotBlank(name)) {
            where += " and name like ?";
            // Wrapping the name in % makes this a substring match. Any % or _ inside the name also
            // acts as a LIKE wildcard.
            params.add("%" + name + "%");
        }
        if (StringUtils.isNotBlank(code)) {
            where += " and code = ?";
            params.add(code);
        }
        return where;
    }

    @Override
    public long countTenants(Channel channel) {
        // Counts every tenant whose source channel is this one, with no other filter.
        return first("select count(*) from Tenant where sourceChannel = ?", channel);
    }
}
