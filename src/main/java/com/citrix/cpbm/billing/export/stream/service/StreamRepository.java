package com.citrix.cpbm.billing.export.stream.service;

import java.util.List;

import com.citrix.cpbm.billing.export.stream.Stream;

/**
 * The export streams of the portal.
 */
public interface StreamRepository {

    List<Stream> getStream();
}
