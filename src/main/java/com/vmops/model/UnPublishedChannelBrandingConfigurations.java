/*
 * Stores a channel's pending branding as a row of the ChannelBrandingConfigurations hierarchy,
 * tagged UNPUBLISHED and linked one-to-one to its channel through the unpublished_channel_id
 * column.
 */
package com.vmops.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

/**
 * Branding files uploaded for a channel and not published yet.
 */
@Entity
@DiscriminatorValue("UNPUBLISHED")
public class UnPublishedChannelBrandingConfigurations extends ChannelBrandingConfigurations {

    @OneToOne
    @JoinColumn(name = "unpublished_channel_id")
    private Channel unPublishedChannel;

    public void setUnPublishedChannel(Channel unPublishedChannel) {
        this.unPublishedChannel = unPublishedChannel;
    }
}
