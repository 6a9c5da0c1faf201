package com.vmops.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.Channel;
import com.vmops.persistence.ChannelDAO;
import com.vmops.service.ChannelService;

@Service
@Transactional
public class ChannelServiceImpl implements ChannelService {

    /** The service provider's own channel is the first one. */
    private static final Long DEFAULT_CHANNEL_ID = 1L;

    @Autowired
    private ChannelDAO channelDAO;

    @Override
    public Channel getDefaultServiceProviderChannel() {
        return channelDAO.find(DEFAULT_CHANNEL_ID);
    }
}
