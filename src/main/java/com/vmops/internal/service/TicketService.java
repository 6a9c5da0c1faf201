package com.vmops.internal.service;

import java.util.List;
import java.util.Map;

import com.citrix.cpbm.platform.spi.Connector;
import com.vmops.model.Ticket;
import com.vmops.model.TicketComment;
import com.vmops.model.User;
import com.vmops.service.exceptions.TicketServiceException;

/**
 * A connector to the ticketing system that keeps the portal's support tickets.
 */
public interface TicketService extends Connector {

    /**
     * What the ticketing system supports.
     */
    enum Capability {
        CRUD
    }

    Capability getTicketCapability() throws TicketServiceException;

    Ticket create(String title, String description, String category, User user) throws TicketServiceException;

    void update(Ticket ticket, User user) throws TicketServiceException;

    /**
     * The tickets in the given states owned by the given users (any state or owner when null);
     * page from 1, and perPage 0 for all.
     */
    List<Ticket> list(int page, int perPage, List<Ticket.TicketStatus> filterByStatus, List<User> filterByUser,
            String sortType, String sortColumn, Map<String, String> responseAttribute) throws TicketServiceException;

    Ticket get(String caseNumber) throws TicketServiceException;

    TicketComment createComment(Ticket ticket, String comments, User user) throws TicketServiceException;

    /**
     * The comments of a ticket, newest first.
     */
    List<TicketComment> listComments(Ticket ticket, User user) throws TicketServiceException;
}
