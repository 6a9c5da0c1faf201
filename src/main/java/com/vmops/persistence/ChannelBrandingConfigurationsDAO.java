package com.vmops.persistence;

import com.vmops.model.ChannelBrandingConfigurations;

/**
 * Published and unpublished brandings alike.
 */
public interface ChannelBrandingConfigurationsDAO extends GenericDAO<ChannelBrandingConfigurations, Long> {
}
