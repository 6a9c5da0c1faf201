package com.citrix.cpbm.billing.export.model;

/**
 * A model that an export stream writes out: it is marshalled with JAXB and then transformed (see
 * com.vmops.utils.Transformer), so an implementation must be a JAXB root element.
 */
public interface StreamResult {
}
