/*
 * Queries the bundle entries of catalogs and skips removed entries in every query. Entries can be
 * found by bundle, by catalog, by exact start date, or by being in effect on a date.
 */
package com.vmops.persistence.impl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.Catalog;
import com.vmops.model.CatalogProductBundle;
import com.vmops.model.ProductBundle;
import com.vmops.persistence.CatalogProductBundleDAO;

@Repository
public class CatalogProductBundleDAOImpl extends GenericHibernateDAO<CatalogProductBundle, Long> implements
        CatalogProductBundleDAO {

    @Override
    public List<CatalogProductBundle> findAllByBundle(ProductBundle productBundle) {
        return list("from CatalogProductBundle where productBundle = ? and removed is null order by id", productBundle);
    }

    @Override
    public List<CatalogProductBundle> findAllByCatalogAndDate(Catalog catalog, Date date) {
        // The effect window is half open. An entry starting 1 March and ending 1 April is returned
        // for 1 March and 31 March but not for 1 April, and a null end date means no end.
        return list("from CatalogProductBundle where catalog = ? and removed is null and startDate <= ?"
                + " and (endDate is null or endDate > ?) order by id", catalog, date, date);
    }

    @Override
    public List<CatalogProductBundle> findAllByCatalogAndStartDate(Catalog catalog, Date startDate) {
        // Only entries whose start date equals the given one are returned, unlike the window query
        // above.
        return list("from CatalogProductBundle where catalog = ? and removed is null and startDate = ? order by id",
                catalog, startDate);
    }

    @Override
    public List<CatalogProductBundle> findAllByCatalog(Catalog catalog) {
        return list("from CatalogProductBundle where catalog = ? and removed is null order by id", catalog);
    }
}
