/*
 * Gives the export job every Stream bean Spring finds, such as AccountStatementStream.
 */
package com.citrix.cpbm.billing.export.stream.service.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.citrix.cpbm.billing.export.stream.Stream;
import com.citrix.cpbm.billing.export.stream.service.StreamRepository;

/**
 * Every Stream bean of the context.
 */
@Service
public class StreamRepositoryImpl implements StreamRepository {

    /**
     * required=false keeps the empty default list, instead of failing, when the context has no
     * Stream bean.
     */
    @Autowired(required = false)
    private List<Stream> streams = new ArrayList<Stream>();

    @Override
    public List<Stream> getStream() {
        return streams;
    }
}
