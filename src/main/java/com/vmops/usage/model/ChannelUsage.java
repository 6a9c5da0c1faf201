package com.vmops.usage.model;

import java.math.BigDecimal;

import com.vmops.model.BillingGroup;
import com.vmops.model.Channel;
import com.vmops.model.Product;

/**
 * The usage of one product by the tenants of one channel over a span of days.
 */
public class ChannelUsage {

    private final Channel channel;

    private final Product product;

    private final BigDecimal usage;

    public ChannelUsage(Channel channel, Product product, BigDecimal usage) {
        this.channel = channel;
        this.product = product;
        this.usage = usage;
    }

    public Channel getChannel() {
        return channel;
    }

    public BillingGroup getBillingGroup() {
        return channel.getBillingGroup();
    }

    public Product getProduct() {
        return product;
    }

    public BigDecimal getUsage() {
        return usage;
    }
}
