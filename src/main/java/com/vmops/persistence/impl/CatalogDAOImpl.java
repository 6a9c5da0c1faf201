package com.vmops.persistence.impl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

import com.vmops.model.Catalog;
import com.vmops.model.Channel;
import com.vmops.persistence.CatalogDAO;
import com.vmops.portal.config.SearchParams;

@Repository
public class CatalogDAOImpl extends GenericHibernateDAO<Catalog, Long> implements CatalogDAO {

    @Override
    @SuppressWarnings("unchecked")
    public List<Catalog> findCatalogs(Channel channel, SearchParams searchParams) {
        Query query = channel == null ? query("from Catalog where removed is null order by id") : query(
                "from Catalog where removed is null and channel = ? order by id", channel);
        if (searchParams != null) {
            query.setFirstResult(searchParams.getStart());
            if (searchParams.getMaxResults() > 0) {
                query.setMaxResults(searchParams.getMaxResults());
            }
        }
        return query.list();
    }
}
