/*
 * Carries a support ticket's data as a plain, unmapped bean read and written through accessors.
 * Its status and category are fixed enums, and nothing here checks how fields relate.
 */
package com.vmops.model;

import java.util.Date;

/**
 * A support ticket, as the ticketing system behind the portal keeps it.
 */
public class Ticket {

    /**
     * The states a ticket can report; no transitions between them are enforced here.
     */
    public enum TicketStatus {
        NEW, WORKING, ESCALATED, CLOSED
    }

    /**
     * Where a ticket was raised.
     */
    public enum Category {
        WEB;

        /**
         * Matches ignoring case by upper-casing first, so "web" and "Web" both give WEB. Any other
         * name makes valueOf throw IllegalArgumentException, and a null name throws
         * NullPointerException.
         */
        public static Category getCategory(String name) {
            return valueOf(name.toUpperCase());
        }
    }

    /**
     * Kept apart from uuid; both are free text that this class does not check.
     */
    private String caseNumber;

    private String uuid;

    private String subject;

    private String description;

    private Category category;

    private TicketStatus status;

    private User owner;

    private Date createdAt;

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public TicketStatus getStatus() {
        return status;
    }

    public void setStatus(TicketStatus status) {
        this.status = status;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
