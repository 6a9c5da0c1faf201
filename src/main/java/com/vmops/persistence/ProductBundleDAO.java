/*
 * Data access for product bundles, with only the generic operations.
 */
package com.vmops.persistence;

import com.vmops.model.ProductBundle;

public interface ProductBundleDAO extends GenericDAO<ProductBundle, Long> {
}
