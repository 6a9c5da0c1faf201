/*
 * Event payload holding a new ticket's case number and subject.
 */
package com.vmops.event;

import com.vmops.model.Ticket;

/**
 * A support ticket was opened.
 */
public class TicketCreation extends EventPayload {

    private static final long serialVersionUID = 1L;

    private final String caseNumber;

    private final String subject;

    /**
     * Both values are copied at construction, so later changes to the ticket do not reach the
     * payload.
     */
    public TicketCreation(Ticket ticket) {
        this.caseNumber = ticket.getCaseNumber();
        this.subject = ticket.getSubject();
    }

    @Override
    public String toString() {
        // Reads like "Ticket 42 opened: Printer down".
        return "Ticket " + caseNumber + " opened: " + subject;
    }
}
