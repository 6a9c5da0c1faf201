package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Catalog;
import com.vmops.persistence.CatalogDAO;

@Repository
public class CatalogDAOImpl extends GenericHibernateDAO<Catalog, Long> implements CatalogDAO {
}
