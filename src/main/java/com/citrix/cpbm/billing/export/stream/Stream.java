package com.citrix.cpbm.billing.export.stream;

import com.citrix.cpbm.billing.export.model.StreamConfigurationInstance;
import com.citrix.cpbm.billing.export.model.StreamResult;

/**
 * A source of billing data to export, read in batches.
 */
public interface Stream {

    /**
     * The name of the stream's configuration in billing-export.xml.
     */
    String getStreamName();

    void initialize(StreamConfigurationInstance instance);

    /**
     * The next batch, or null when there is none left; marks the instance complete after the last
     * batch.
     */
    StreamResult getData(StreamConfigurationInstance instance);

    void cleanup();
}
