/*
 * Persistent link from a channel to the handle it uses on one service instance; one channel may
 * have many such rows. Apart from the id, this class only offers setters, so the handle and
 * service instance id can be written but not read back through it.
 */
package com.vmops.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The channel's account handle on a service instance.
 */
@Entity
@Table(name = "channel_handles")
public class ChannelHandle {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Required, so a handle must be given its channel before it is saved.
     */
    @ManyToOne
    @JoinColumn(name = "channel_id", nullable = false)
    private Channel channel;

    private String handle;

    /**
     * Kept as a plain string id, not a mapped relation.
     */
    private String serviceInstanceId;

    public Long getId() {
        return id;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setServiceInstanceId(String serviceInstanceId) {
        this.serviceInstanceId = serviceInstanceId;
    }
}
