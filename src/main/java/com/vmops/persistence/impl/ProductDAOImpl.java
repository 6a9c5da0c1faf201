package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Product;
import com.vmops.persistence.ProductDAO;

@Repository
public class ProductDAOImpl extends GenericHibernateDAO<Product, Long> implements ProductDAO {
}
