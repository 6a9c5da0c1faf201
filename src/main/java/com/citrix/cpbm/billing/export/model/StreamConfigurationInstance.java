package com.citrix.cpbm.billing.export.model;

import java.util.Date;

/**
 * One run of an export stream: its configuration, the rows read and the batches written so far,
 * and whether all its data has been read.
 */
public class StreamConfigurationInstance {

    private final StreamConfiguration streamConfiguration;

    private final Date startDate = new Date();

    private int rowsRead;

    private int batchesWritten;

    private boolean complete;

    public StreamConfigurationInstance(StreamConfiguration streamConfiguration) {
        this.streamConfiguration = streamConfiguration;
    }

    public StreamConfiguration getStreamConfiguration() {
        return streamConfiguration;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getRowsRead() {
        return rowsRead;
    }

    public void setRowsRead(int rowsRead) {
        this.rowsRead = rowsRead;
    }

    public int getBatchesWritten() {
        return batchesWritten;
    }

    public void setBatchesWritten(int batchesWritten) {
        this.batchesWritten = batchesWritten;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
