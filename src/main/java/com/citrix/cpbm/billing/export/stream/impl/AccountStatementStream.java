/*
 * Pages through the account statements for the export job. initialize resets the counters on the
 * instance. Each getData call then asks the DAO for the slice that starts at rowsRead, advances
 * rowsRead, and decides whether this was the last batch. The class-level read-only transaction
 * covers every public method.
 */
package com.citrix.cpbm.billing.export.stream.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import com.citrix.cpbm.billing.export.model.AccountStatementResult;
import com.citrix.cpbm.billing.export.model.StreamConfigurationInstance;
import com.citrix.cpbm.billing.export.model.StreamResult;
import com.citrix.cpbm.billing.export.stream.Stream;
import com.vmops.model.billing.AccountStatement;
import com.vmops.persistence.billing.AccountStatementDAO;
import com.vmops.portal.config.SearchParams;

/**
 * Exports the account statements, a batch of the configured size at a time.
 */
@Component
@Transactional(readOnly = true)
public class AccountStatementStream implements Stream {

    @Autowired
    private AccountStatementDAO accountStatementDAO;

    @Override
    public String getStreamName() {
        // Must match the name attribute of an export-stream in billing-export.xml, or
        // getStreamConfiguration finds no configuration for it.
        return "account-statement";
    }

    @Override
    public void initialize(StreamConfigurationInstance instance) {
        instance.setRowsRead(0);
        instance.setComplete(false);
    }

    @Override
    public StreamResult getData(StreamConfigurationInstance instance) {
        Integer batchSize = instance.getStreamConfiguration().getBatchSize();
        SearchParams searchParams = new SearchParams();
        searchParams.setStart(instance.getRowsRead());
        // A missing batch size is passed to the DAO as 0.
        searchParams.setMaxResults(batchSize == null ? 0 : batchSize);
        List<AccountStatement> statements = accountStatementDAO.findAll(searchParams);
        instance.setRowsRead(instance.getRowsRead() + statements.size());
        // A short page ends the run. With batch size 100, reads of 100, 100 and 37 rows give
        // rowsRead 237 and set complete only after the third. With no size, the first read
        // completes the run.
        instance.setComplete(batchSize == null || statements.size() < batchSize);
        // An empty page returns null, which process() skips. This happens when the total is an
        // exact multiple of the batch size: 200 rows with size 100 need a third, empty read.
        return statements.isEmpty() ? null : new AccountStatementResult(statements);
    }

    @Override
    public void cleanup() {
    }
}
