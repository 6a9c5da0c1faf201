/*
 * Runs each stream that StreamRepository returns through a full export pass. The configuration for
 * each stream is fetched by stream name, and a stream with no configuration is logged and skipped.
 * Each remaining stream is initialized with its configuration instance, read and processed batch
 * by batch, then cleaned up.
 */
package service;

import com.citrix.cpbm.billing.export.model.StreamConfigurationInstance;
import com.citrix.cpbm.billing.export.model.StreamResult;
import com.citrix.cpbm.billing.export.stream.Stream;
import com.citrix.cpbm.billing.export.stream.service.StreamExportService;
import com.citrix.cpbm.billing.export.stream.service.StreamRepository;

import common.ServiceTestsBase;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class StreamRepositoryTest extends ServiceTestsBase {

    @Autowired
    private StreamRepository streamRepository;

    @Autowired
    private StreamExportService streamExportService;

    @Test
    public void testRepo() {
        for (Stream stream : streamRepository.getStream()) {
            String streamName = stream.getStreamName();

            logger.debug("Execution of stream..." + streamName + "...starts");
            StreamConfigurationInstance sic = streamExportService.getStreamConfiguration(streamName);

            // A null configuration skips the stream before initialize, so cleanup is not called
            // for that stream.
            if (sic == null) {
                logger.debug("No Stream Configuration found for stream =" + streamName);
                continue;
            }

            stream.initialize(sic);
            // The loop fetches and processes at least one batch even if the instance is already
            // complete, and repeats until isComplete returns true.
            do {
                StreamResult streamResult = stream.getData(sic);
                streamExportService.process(streamResult, sic);
            } while (!sic.isComplete());

            logger.debug("Execution of stream..." + streamName + "...ends");
            stream.cleanup();
        }

    }

}
