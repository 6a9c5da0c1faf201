package com.vmops.usage.model;

import java.math.BigDecimal;

/**
 * What a user's subscription was charged for a service period.
 */
public class UsageObject {

    private final String description;

    private final BigDecimal amount;

    public UsageObject(String description, BigDecimal amount) {
        this.description = description;
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
