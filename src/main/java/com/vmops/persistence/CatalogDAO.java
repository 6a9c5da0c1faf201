package com.vmops.persistence;

import com.vmops.model.Catalog;

public interface CatalogDAO extends GenericDAO<Catalog, Long> {
}
