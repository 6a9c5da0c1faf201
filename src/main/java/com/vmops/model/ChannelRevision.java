/*
 * In-memory snapshot of a channel at one revision, not an entity, holding the product and bundle
 * revisions passed to the constructor. The lists are kept as given, not copied, and the two map
 * getters index them by product or bundle afresh on each call.
 */
package com.vmops.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a channel offers at one revision: its products and bundles as priced then.
 */
public class ChannelRevision {

    private final Channel channel;

    private final Revision revision;

    private final List<ProductRevision> productRevisions;

    private final List<ProductBundleRevision> productBundleRevisions;

    public ChannelRevision(Channel channel, Revision revision, List<ProductRevision> productRevisions,
            List<ProductBundleRevision> productBundleRevisions) {
        this.channel = channel;
        this.revision = revision;
        this.productRevisions = productRevisions;
        this.productBundleRevisions = productBundleRevisions;
    }

    public Channel getChannel() {
        return channel;
    }

    public Revision getRevision() {
        return revision;
    }

    public List<ProductRevision> getProductRevisions() {
        return productRevisions;
    }

    public List<ProductBundleRevision> getProductBundleRevisions() {
        return productBundleRevisions;
    }

    public Map<Product, ProductRevision> getProductRevisionsMap() {
        // LinkedHashMap keeps the list's order. If two entries name the same product, the later
        // one wins and the key keeps the place where it first appeared: the list [A1, B1, A2]
        // gives {A→A2, B→B1}.
        Map<Product, ProductRevision> map = new LinkedHashMap<Product, ProductRevision>();
        // A null list makes this loop throw a NullPointerException.
        for (ProductRevision productRevision : productRevisions) {
            map.put(productRevision.getProduct(), productRevision);
        }
        return map;
    }

    public Map<ProductBundle, ProductBundleRevision> getProductBundleRevisionsMap() {
        // Built the same way as the product map: new on each call, in list order, with the last
        // duplicate winning.
        Map<ProductBundle, ProductBundleRevision> map = new LinkedHashMap<ProductBundle, ProductBundleRevision>();
        for (ProductBundleRevision productBundleRevision : productBundleRevisions) {
            map.put(productBundleRevision.getProductBundle(), productBundleRevision);
        }
        return map;
    }
}
