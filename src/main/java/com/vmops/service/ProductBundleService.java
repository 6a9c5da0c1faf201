package com.vmops.service;

import com.vmops.model.ProductBundle;

/**
 * The product bundles of the catalog.
 */
public interface ProductBundleService {

    /**
     * The bundle with this id, given as text, or null.
     */
    ProductBundle locateProductBundleById(String id);
}
