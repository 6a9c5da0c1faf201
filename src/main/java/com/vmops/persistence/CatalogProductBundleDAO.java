package com.vmops.persistence;

import java.util.Date;
import java.util.List;

import com.vmops.model.Catalog;
import com.vmops.model.CatalogProductBundle;
import com.vmops.model.ProductBundle;

public interface CatalogProductBundleDAO extends GenericDAO<CatalogProductBundle, Long> {

    List<CatalogProductBundle> findAllByBundle(ProductBundle productBundle);

    /**
     * The catalog's bundles in effect at the date.
     */
    List<CatalogProductBundle> findAllByCatalogAndDate(Catalog catalog, Date date);

    /**
     * The catalog's bundles that start at the date.
     */
    List<CatalogProductBundle> findAllByCatalogAndStartDate(Catalog catalog, Date startDate);

    /**
     * The catalog's live bundles.
     */
    List<CatalogProductBundle> findAllByCatalog(Catalog catalog);
}
