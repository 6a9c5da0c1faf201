package com.citrix.cpbm.platform.model;

import java.math.BigDecimal;

import com.vmops.model.Product;

/**
 * The usage of a product that one usage record gives after mediation.
 */
public class ProductUsageData {

    private final Product product;

    private final BigDecimal dailyUsage;

    public ProductUsageData(Product product, BigDecimal dailyUsage) {
        this.product = product;
        this.dailyUsage = dailyUsage;
    }

    public Product getProduct() {
        return product;
    }

    public Long getProductId() {
        return product.getId();
    }

    public BigDecimal getDailyUsage() {
        return dailyUsage;
    }
}
