/*
 * Applies access rules to ticket operations before handing them to the ticketing connector. The
 * acting user is the principal of the current Spring Security authentication. Holders of
 * ROLE_TICKET_MANAGEMENT pass every check. Others may open tickets for themselves or for users of
 * a tenant they own, edit only their own tickets, and close only tickets of users in a tenant they
 * own. Listing limits non-managers to tickets of their own tenant's users. Denials throw
 * TicketServiceException, which the transaction setting leaves without rollback.
 */
package com.vmops.service.impl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.TicketService;
import com.vmops.model.Tenant;
import com.vmops.model.Ticket;
import com.vmops.model.TicketComment;
import com.vmops.model.User;
import com.vmops.persistence.TenantDAO;
import com.vmops.service.SupportService;
import com.vmops.service.exceptions.TicketServiceException;

@Service
@Transactional(noRollbackFor = TicketServiceException.class)
public class SupportServiceImpl implements SupportService {

    private static final String TICKET_MANAGEMENT = "ROLE_TICKET_MANAGEMENT";

    /** The ticketing system's connector. */
    @Autowired(required = false)
    private TicketService ticketService;

    @Autowired
    private TenantDAO tenantDAO;

    @Override
    public Ticket create(String title, String description, String category, User owner) {
        User actor = currentUser();
        // Opening a ticket for oneself always passes, with users compared by id. Example: a
        // non-manager opening a ticket for a colleague passes only if the actor owns that
        // colleague's tenant.
        if (!isTicketManager() && !actor.getId().equals(owner.getId()) && !isTenantOwnerOf(actor, owner)) {
            throw new TicketServiceException(actor.getUsername() + " may not open a ticket for "
                    + owner.getUsername());
        }
        return ticketService.create(title, description, category, owner);
    }

    @Override
    public List<Ticket> list(int page, int perPage, List<Ticket.TicketStatus> filterByStatus,
            List<User> filterByUser, String sortType, String sortColumn, Map<String, String> responseAttribute) {
        // Managers pass a null owner list to the connector, and everyone else passes every user of
        // their tenant.
        List<User> owners = isTicketManager() ? null : currentUser().getTenant().getUsers();
        return ticketService.list(page, perPage, filterByStatus, owners, sortType, sortColumn, responseAttribute);
    }

    @Override
    public Ticket get(String caseNumber) {
        return ticketService.get(caseNumber);
    }

    @Override
    public void update(Ticket ticket, User user) {
        // The owner and the old status come from the stored copy; only the new status comes from
        // the submitted ticket.
        Ticket stored = ticketService.get(ticket.getCaseNumber());
        if (stored == null) {
            throw new TicketServiceException("No ticket " + ticket.getCaseNumber());
        }
        User actor = currentUser();
        User owner = stored.getOwner();
        // Closing means moving a ticket that is not yet closed to CLOSED, and only the tenant
        // owner may do that. Any other edit belongs to the ticket's owner alone. Example: an owner
        // setting their own open ticket to CLOSED is refused unless they also own the tenant.
        boolean closing = ticket.getStatus() == Ticket.TicketStatus.CLOSED
                && stored.getStatus() != Ticket.TicketStatus.CLOSED;
        boolean allowed = isTicketManager() || (closing ? isTenantOwnerOf(actor, owner) : actor.getId().equals(
                owner.getId()));
        if (!allowed) {
            throw new TicketServiceException(actor.getUsername() + " may not " + (closing ? "close" : "edit")
                    + " ticket " + ticket.getCaseNumber());
        }
        ticketService.update(ticket, user);
    }

    @Override
    public TicketService.Capability getTicketCapability() {
        return ticketService.getTicketCapability();
    }

    @Override
    public TicketComment createComment(Ticket ticket, String comment, User user) {
        return ticketService.createComment(ticket, comment, user);
    }

    @Override
    public List<TicketComment> listComments(Ticket ticket, User user) {
        return ticketService.listComments(ticket, user);
    }

    @Override
    public Tenant getEffectiveTenant(String tenantParam) {
        User actor = currentUser();
        // Only users with an operations profile may act for another tenant, chosen by uuid;
        // everyone else gets null.
        if (actor.getProfile() == null || !actor.getProfile().isOperationsProfile()) {
            return null;
        }
        return tenantDAO.findByParam("uuid", tenantParam);
    }

    private User currentUser() {
        return (User) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    private boolean isTicketManager() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Authorities are compared to TICKET_MANAGEMENT as exact strings.
        for (GrantedAuthority authority : authentication.getAuthorities()) {
            if (TICKET_MANAGEMENT.equals(authority.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the actor owns the tenant of the user.
     */
    private boolean isTenantOwnerOf(User actor, User user) {
        Tenant tenant = user.getTenant();
        // A user with no tenant, or a tenant with no owner, yields false rather than failing.
        return tenant != null && tenant.getOwner() != null && tenant.getOwner().getId().equals(actor.getId());
    }
}
