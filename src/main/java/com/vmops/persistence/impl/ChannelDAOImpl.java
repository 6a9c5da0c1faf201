package com.vmops.persistence.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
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
        return first("from Channel where name = ?", name);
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
    @SuppressWarnings("unchecked")
    public List<Channel> findByProductBundle(SearchParams searchParams, ProductBundle productBundle) {
        Query query = query("from Channel where id in (select cpb.catalog.channel.id from CatalogProductBundle cpb"
                + " where cpb.productBundle = ? and cpb.removed is null) order by id", productBundle);
        if (searchParams != null) {
            query.setFirstResult(searchParams.getStart());
            if (searchParams.getMaxResults() > 0) {
                query.setMaxResults(searchParams.getMaxResults());
            }
        }
        return query.list();
    }

    @Override
    public ChannelRevision getChannelRevision(Channel channel, Revision revision) {
        if (revision == null) {
            revision = first("from Revision where channel = ? and (startDate is null or startDate > ?) order by id desc",
                    channel, new Date());
            if (revision == null) {
                return null;
            }
        }
        List<ProductRevision> productRevisions = list("from ProductRevision where revision = ? order by id", revision);
        List<ProductBundleRevision> productBundleRevisions = list(
                "from ProductBundleRevision where revision = ? order by id", revision);
        return new ChannelRevision(channel, revision, productRevisions, productBundleRevisions);
    }

    @Override
    public ChannelReferenceCatalogRevision getChannelReferenceCatalogRevision(Channel channel, Revision channelRevision) {
        return first("from ChannelReferenceCatalogRevision where channel = ? and channelRevision = ?", channel,
                channelRevision);
    }

    @Override
    public ChannelReferenceCatalogRevision getCurrentChannelReferenceCatalogRevision(Channel channel) {
        return first("from ChannelReferenceCatalogRevision where channel = ? and channelRevision.startDate <= ?"
                + " order by channelRevision.startDate desc, id desc", channel, new Date());
    }
}
