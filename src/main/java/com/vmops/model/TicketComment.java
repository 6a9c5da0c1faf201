/*
 * Holds one comment on a support ticket, whose text, author and time are set once through the
 * constructor and exposed only by getters.
 */
package com.vmops.model;

import java.util.Date;

/**
 * A comment on a support ticket.
 */
public class TicketComment {

    private String comment;

    private User createdBy;

    private Date createdAt;

    public TicketComment(String comment, User createdBy, Date createdAt) {
        this.comment = comment;
        this.createdBy = createdBy;
        this.createdAt = createdAt;
    }

    public String getComment() {
        return comment;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
