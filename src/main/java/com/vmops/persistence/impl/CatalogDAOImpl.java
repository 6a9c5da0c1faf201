/*
 * Pages through catalogs that are not removed, optionally only those of one channel, using the
 * search parameters for paging.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Catalog;
import com.vmops.model.Channel;
import com.vmops.persistence.CatalogDAO;
import com.vmops.portal.config.SearchParams;

@Repository
public class CatalogDAOImpl extends GenericHibernateDAO<Catalog, Long> implements CatalogDAO {

    @Override
    public List<Catalog> findCatalogs(Channel channel, SearchParams searchParams) {
        // A null channel lists the catalogs of every channel, rather than binding channel = null,
        // which would match no row.
        if (channel == null) {
            return page(searchParams, "from Catalog where removed is null order by id");
        }
        return page(searchParams, "from Catalog where removed is null and channel = ? order by id", channel);
    }
}
