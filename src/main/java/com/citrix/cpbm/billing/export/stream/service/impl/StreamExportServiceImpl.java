/*
 * Loads billing-export.xml from the classpath once, on first use, into a map from stream name to
 * StreamConfiguration. It hands out a fresh StreamConfigurationInstance for each run and writes
 * each batch a stream returns as a file. getStreamConfiguration must come before process, because
 * the instance carries the configuration, counters and start time that process needs. The map is
 * built under the object's lock the first time it is asked for, and later calls reuse it.
 */
package com.citrix.cpbm.billing.export.stream.service.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Service;

import com.citrix.cpbm.billing.export.model.BillingExport;
import com.citrix.cpbm.billing.export.model.ExportStream;
import com.citrix.cpbm.billing.export.model.Sequence;
import com.citrix.cpbm.billing.export.model.StreamConfiguration;
import com.citrix.cpbm.billing.export.model.StreamConfigurationInstance;
import com.citrix.cpbm.billing.export.model.StreamResult;
import com.citrix.cpbm.billing.export.stream.service.StreamExportService;
import com.vmops.utils.Transformer;

@Service
public class StreamExportServiceImpl implements StreamExportService {

    /**
     * Null until the first getStreamConfigurations call; it is read and written only through that
     * synchronized method.
     */
    private Map<String, StreamConfiguration> streamConfigurations;

    @Override
    public StreamConfigurationInstance getStreamConfiguration(String streamName) {
        StreamConfiguration configuration = getStreamConfigurations().get(streamName);
        // Each call returns a new instance with its own start time and zeroed counters, so two
        // runs of one stream do not share batch numbers.
        return configuration == null ? null : new StreamConfigurationInstance(configuration);
    }

    /**
     * Writes the batch to <export folder>/<pattern>, where %d is the batch number and %s the start
     * time of the run; the export folder is the file URL configured, else the temporary folder.
     */
    @Override
    public void process(StreamResult result, StreamConfigurationInstance instance) {
        // A null batch, which a stream returns when no rows are left, writes no file and leaves
        // the batch count unchanged.
        if (result == null) {
            return;
        }
        StreamConfiguration configuration = instance.getStreamConfiguration();
        // Counted before the file is named, so the first batch is number 1.
        instance.setBatchesWritten(instance.getBatchesWritten() + 1);
        // URI.create throws IllegalArgumentException for a malformed string, and new File(URI)
        // throws it for anything but an absolute, hierarchical file: URI.
        File folder = configuration.getExportURL() == null ? new File(System.getProperty("java.io.tmpdir"))
                : new File(URI.create(configuration.getExportURL()));
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists; its boolean result is not checked.
        folder.mkdirs();
        // The batch number and start time fill the pattern in that order. For example, pattern
        // stmt_%d_%s.xml on the second batch gives stmt_2_ followed by the 14-digit run start. A
        // null pattern throws NullPointerException.
        String fileName = String.format(configuration.getFileNamePattern(), instance.getBatchesWritten(),
                new SimpleDateFormat("yyyyMMddHHmmss").format(instance.getStartDate()));
        // A path without a leading slash is resolved relative to this class's package; a missing
        // resource gives null, and a null path throws NullPointerException.
        InputStream xsl = getClass().getResourceAsStream(configuration.getTransformxsl());
        try {
            Transformer.transform(result, new File(folder, fileName), xsl);
        } catch (Exception e) {
            // Any exception from the transform, checked or unchecked, is rethrown as
            // IllegalStateException naming the file.
            throw new IllegalStateException("Export of " + fileName + " failed", e);
        } finally {
            // closeQuietly accepts a null stream and swallows close errors, so this runs even when
            // the stylesheet was not found.
            IOUtils.closeQuietly(xsl);
        }
    }

    /**
     * Synchronized, so concurrent first calls parse the file only once and no caller sees the map
     * while it is being filled.
     */
    private synchronized Map<String, StreamConfiguration> getStreamConfigurations() {
        if (streamConfigurations == null) {
            BillingExport billingExport;
            InputStream in = getClass().getResourceAsStream("/billing-export.xml");
            try {
                billingExport = (BillingExport) JAXBContext.newInstance(BillingExport.class).createUnmarshaller().unmarshal(in);
                in.close();
            } catch (JAXBException e) {
                throw new IllegalStateException("billing-export.xml cannot be read", e);
            } catch (IOException e) {
                throw new IllegalStateException("billing-export.xml cannot be read", e);
            }
            // Built on the first call and never rebuilt, so later changes to the resource are not
            // seen by this instance.
            streamConfigurations = new HashMap<String, StreamConfiguration>();
            for (ExportStream stream : billingExport.getExportStream()) {
                List<String> sequences = new ArrayList<String>();
                for (Sequence sequence : stream.getSequence()) {
                    sequences.add(sequence.getId());
                }
                // A later export-stream whose name was already seen replaces the earlier entry.
                // Absent file, batch or export children become null settings.
                streamConfigurations.put(stream.getName(), new StreamConfiguration(stream.getName(),
                        stream.getFile() == null ? null : stream.getFile().getPattern(),
                        stream.getFile() == null ? null : stream.getFile().getTransformxsl(),
                        stream.getBatch() == null ? null : stream.getBatch().getSize(), sequences,
                        stream.getExport() == null ? null : stream.getExport().getUrl()));
            }
        }
        return streamConfigurations;
    }
}
