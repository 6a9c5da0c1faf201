/*
 * Immutable holder of one stream's settings. StreamExportServiceImpl builds it from an
 * ExportStream, and the streams and process() read it. The fields are final and set only by the
 * constructor. The sequence list is stored as passed, so later changes to that list show through.
 * toString prints every field.
 */
package com.citrix.cpbm.billing.export.model;

import java.util.List;

/**
 * The settings of one export stream, read from billing-export.xml. Every value but the name may be
 * null.
 */
public class StreamConfiguration {

    private final String streamName;

    /**
     * A String.format pattern; process() passes the batch number first and the run's start time
     * second.
     */
    private final String fileNamePattern;

    private final String transformxsl;

    /**
     * When this is null, AccountStatementStream asks for 0 max results and marks the run complete
     * after its first read.
     */
    private final Integer batchSize;

    private final List<String> sequenceList;

    /**
     * A URI string; process() turns it into a folder with new File(URI), so it must be an absolute
     * file: URI.
     */
    private final String exportURL;

    public StreamConfiguration(String streamName, String fileNamePattern, String transformxsl, Integer batchSize,
            List<String> sequenceList, String exportURL) {
        this.streamName = streamName;
        this.fileNamePattern = fileNamePattern;
        this.transformxsl = transformxsl;
        this.batchSize = batchSize;
        this.sequenceList = sequenceList;
        this.exportURL = exportURL;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getFileNamePattern() {
        return fileNamePattern;
    }

    public String getTransformxsl() {
        return transformxsl;
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public List<String> getSequenceList() {
        return sequenceList;
    }

    public String getExportURL() {
        return exportURL;
    }

    @Override
    public String toString() {
        return "StreamConfiguration [streamName=" + streamName + ", fileNamePattern=" + fileNamePattern
                + ", transformxsl=" + transformxsl + ", batchSize=" + batchSize + ", sequenceList=" + sequenceList
                + ", exportURL=" + exportURL + "]";
    }
}
