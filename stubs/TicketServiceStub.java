// Stand-in for an outside ticketing system, used by the support tests (see README).
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.citrix.cpbm.platform.spi.AccountLifecycleHandler;
import com.citrix.cpbm.platform.spi.UserLifecycleHandler;
import com.vmops.internal.service.TicketService;
import com.vmops.model.Ticket;
import com.vmops.model.TicketComment;
import com.vmops.model.User;
import com.vmops.service.exceptions.TicketServiceException;

/**
 * Stand-in for an outside ticketing system: keeps tickets and their comments in memory, numbers
 * tickets in order, and hands out copies, so that a ticket changes only through update.
 */
public class TicketServiceStub implements TicketService {

    private final Map<String, Ticket> tickets = new LinkedHashMap<String, Ticket>();

    private final Map<String, List<TicketComment>> comments = new HashMap<String, List<TicketComment>>();

    private ServiceInstanceConfiguration serviceInstanceConfiguration;

    @Override
    public Capability getTicketCapability() {
        return Capability.CRUD;
    }

    @Override
    public synchronized Ticket create(String title, String description, String category, User user) {
        Ticket ticket = new Ticket();
        ticket.setCaseNumber(String.format("%08d", tickets.size() + 1));
        ticket.setUuid(UUID.randomUUID().toString());
        ticket.setSubject(title);
        ticket.setDescription(description);
        ticket.setCategory(Ticket.Category.getCategory(category));
        ticket.setStatus(Ticket.TicketStatus.NEW);
        ticket.setOwner(user);
        ticket.setCreatedAt(new Date());
        tickets.put(ticket.getCaseNumber(), ticket);
        comments.put(ticket.getCaseNumber(), new ArrayList<TicketComment>());
        return copy(ticket);
    }

    @Override
    public synchronized void update(Ticket ticket, User user) {
        if (!tickets.containsKey(ticket.getCaseNumber())) {
            throw new TicketServiceException("No ticket " + ticket.getCaseNumber());
        }
        tickets.put(ticket.getCaseNumber(), copy(ticket));
    }

    @Override
    public synchronized List<Ticket> list(int page, int perPage, List<Ticket.TicketStatus> filterByStatus,
            List<User> filterByUser, String sortType, String sortColumn, Map<String, String> responseAttribute) {
        List<Ticket> found = new ArrayList<Ticket>();
        for (Ticket ticket : tickets.values()) {
            if ((filterByStatus == null || filterByStatus.contains(ticket.getStatus()))
                    && (filterByUser == null || ownedByOneOf(ticket, filterByUser))) {
                found.add(copy(ticket));
            }
        }
        if (perPage > 0) {
            int from = Math.min(Math.max(page - 1, 0) * perPage, found.size());
            found = found.subList(from, Math.min(from + perPage, found.size()));
        }
        return found;
    }

    @Override
    public synchronized Ticket get(String caseNumber) {
        Ticket ticket = tickets.get(caseNumber);
        return ticket == null ? null : copy(ticket);
    }

    @Override
    public synchronized TicketComment createComment(Ticket ticket, String comment, User user) {
        List<TicketComment> ticketComments = comments.get(ticket.getCaseNumber());
        if (ticketComments == null) {
            throw new TicketServiceException("No ticket " + ticket.getCaseNumber());
        }
        TicketComment ticketComment = new TicketComment(comment, user, new Date());
        ticketComments.add(0, ticketComment);
        return ticketComment;
    }

    @Override
    public synchronized List<TicketComment> listComments(Ticket ticket, User user) {
        List<TicketComment> ticketComments = comments.get(ticket.getCaseNumber());
        return ticketComments == null ? Collections.<TicketComment> emptyList() : new ArrayList<TicketComment>(
                ticketComments);
    }

    @Override
    public AccountLifecycleHandler getAccountLifeCycleHandler() {
        return null;
    }

    @Override
    public UserLifecycleHandler getUserLifeCycleHandler() {
        return null;
    }

    @Override
    public void setServiceInstanceConfiguration(ServiceInstanceConfiguration serviceInstanceConfiguration) {
        this.serviceInstanceConfiguration = serviceInstanceConfiguration;
    }

    @Override
    public ServiceInstanceConfiguration getServiceInstanceConfiguration() {
        return serviceInstanceConfiguration;
    }

    @Override
    public boolean getStatus() {
        return true;
    }

    @Override
    public String getServiceUUID() {
        return null;
    }

    @Override
    public String getServiceInstanceUUID() {
        return serviceInstanceConfiguration == null ? null : serviceInstanceConfiguration.getInstanceUUID();
    }

    private boolean ownedByOneOf(Ticket ticket, List<User> users) {
        for (User user : users) {
            if (user.getId().equals(ticket.getOwner().getId())) {
                return true;
            }
        }
        return false;
    }

    private Ticket copy(Ticket ticket) {
        Ticket copy = new Ticket();
        copy.setCaseNumber(ticket.getCaseNumber());
        copy.setUuid(ticket.getUuid());
        copy.setSubject(ticket.getSubject());
        copy.setDescription(ticket.getDescription());
        copy.setCategory(ticket.getCategory());
        copy.setStatus(ticket.getStatus());
        copy.setOwner(ticket.getOwner());
        copy.setCreatedAt(ticket.getCreatedAt());
        return copy;
    }
}
