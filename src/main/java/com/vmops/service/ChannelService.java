package com.vmops.service;

import com.vmops.model.Channel;

public interface ChannelService {

    /**
     * The service provider's own channel.
     */
    Channel getDefaultServiceProviderChannel();
}
