/*
 * Gives product bundles only the shared operations of GenericHibernateDAO, with ProductBundle as
 * the entity class.
 */
package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.ProductBundle;
import com.vmops.persistence.ProductBundleDAO;

@Repository
public class ProductBundleDAOImpl extends GenericHibernateDAO<ProductBundle, Long> implements ProductBundleDAO {
}
