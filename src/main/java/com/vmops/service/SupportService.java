package com.vmops.service;

import java.util.List;
import java.util.Map;

import com.vmops.internal.service.TicketService;
import com.vmops.model.Tenant;
import com.vmops.model.Ticket;
import com.vmops.model.TicketComment;
import com.vmops.model.User;

/**
 * Support tickets, kept by the ticketing system behind the portal, with the portal's rules on
 * who may do what: the service provider's ticket managers may do anything; the owner of a tenant
 * may open and close tickets of the tenant's users; any user may open and edit their own.
 * Refusals throw TicketServiceException.
 */
public interface SupportService {

    Ticket create(String title, String description, String category, User owner);

    /**
     * The tickets the current user may see in the given states: all for a ticket manager, else
     * those of the user's tenant. Page from 1, and perPage 0 for all.
     */
    List<Ticket> list(int page, int perPage, List<Ticket.TicketStatus> filterByStatus, List<User> filterByUser,
            String sortType, String sortColumn, Map<String, String> responseAttribute);

    Ticket get(String caseNumber);

    void update(Ticket ticket, User user);

    TicketService.Capability getTicketCapability();

    TicketComment createComment(Ticket ticket, String comment, User user);

    List<TicketComment> listComments(Ticket ticket, User user);

    /**
     * The tenant a service-provider user acts for, by its param; null for other users.
     */
    Tenant getEffectiveTenant(String tenantParam);
}
