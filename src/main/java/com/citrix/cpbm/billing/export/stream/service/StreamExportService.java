package com.citrix.cpbm.billing.export.stream.service;

import com.citrix.cpbm.billing.export.model.StreamConfigurationInstance;
import com.citrix.cpbm.billing.export.model.StreamResult;

/**
 * Runs export streams as billing-export.xml configures them.
 */
public interface StreamExportService {

    /**
     * A new run of the named stream, or null when billing-export.xml does not configure it.
     */
    StreamConfigurationInstance getStreamConfiguration(String streamName);

    /**
     * Writes a batch to the stream's export folder, as a file named by the stream's pattern and
     * made by its transform.
     */
    void process(StreamResult result, StreamConfigurationInstance instance);
}
