package com.vmops.persistence;

import java.util.List;

import com.vmops.model.Catalog;
import com.vmops.model.Channel;
import com.vmops.portal.config.SearchParams;

public interface CatalogDAO extends GenericDAO<Catalog, Long> {

    /**
     * The live catalogs by id: those of the channel, or all of them when it is null.
     */
    List<Catalog> findCatalogs(Channel channel, SearchParams searchParams);
}
