/*
 * Stands in for the ticket service. create builds a Ticket in memory from its arguments with a
 * fixed case number and uuid, marks it NEW, and publishes a PortalEvent wrapping a TicketCreation
 * through the injected EventService. The account and user lifecycle handlers are held in fields
 * that are set through the mock setters and returned by the interface getters. The other
 * operations do nothing or return null or false, so the created ticket is not stored anywhere that
 * get or list could find it.
 */
package common;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.citrix.cpbm.platform.spi.AccountLifecycleHandler;
import com.citrix.cpbm.platform.spi.UserLifecycleHandler;
import com.vmops.event.PortalEvent;
import com.vmops.event.TicketCreation;
import com.vmops.internal.service.EventService;
import com.vmops.internal.service.TicketService;
import com.vmops.model.Ticket;
import com.vmops.model.TicketComment;
import com.vmops.model.User;
import com.vmops.service.exceptions.TicketServiceException;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class MockFormToEmailService implements TicketService {


	
	/**
	 * Field injection: if this mock is built without a Spring context that wires the EventService,
	 * create fails with NullPointerException when it publishes.
	 */
	@Autowired
	EventService eventService;
	
    private AccountLifecycleHandler mockAccountLifecycleHandler;
    private UserLifecycleHandler mockUserLifecycleHandler;

	public AccountLifecycleHandler getMockAccountLifecycleHandler() {
		return mockAccountLifecycleHandler;
	}

	public void setMockAccountLifecycleHandler(
			AccountLifecycleHandler mockAccountLifecycleHandler) {
		this.mockAccountLifecycleHandler = mockAccountLifecycleHandler;
	}

	public UserLifecycleHandler getMockUserLifecycleHandler() {
		return mockUserLifecycleHandler;
	}

	public void setMockUserLifecycleHandler(
			UserLifecycleHandler mockUserLifecycleHandler) {
		this.mockUserLifecycleHandler = mockUserLifecycleHandler;
	}

	/**
	 * Returns the same field as getMockAccountLifecycleHandler, so a test sets the handler once
	 * through the mock setter and production code sees it here.
	 */
	@Override
	public AccountLifecycleHandler getAccountLifeCycleHandler() {
		return mockAccountLifecycleHandler;
	}

	@Override
	public UserLifecycleHandler getUserLifeCycleHandler() {
		return mockUserLifecycleHandler;
	}

	@Override
	public void setServiceInstanceConfiguration(
			ServiceInstanceConfiguration serviceInstanceConfiguration) {
		
	}

	@Override
	public ServiceInstanceConfiguration getServiceInstanceConfiguration() {
		return null;
	}

	@Override
	public boolean getStatus() {
		return false;
	}

	@Override
	public String getServiceUUID() {
		return null;
	}

	@Override
	public String getServiceInstanceUUID() {
		return null;
	}
	
	

	@Override
	public Capability getTicketCapability() {
		return null;
	}

	@Override
	public Ticket create(String title, String description, String category, User user) throws TicketServiceException {
		
		Ticket ticket=new Ticket();
		ticket.setSubject(title);
		ticket.setDescription(description);
		// The category text is resolved through Ticket.Category.getCategory, which decides what an
		// unknown name yields.
		ticket.setCategory(Ticket.Category.getCategory(category));
		// Because the case number and uuid are fixed, every created ticket has the same
		// identifiers.
		ticket.setCaseNumber("test");
		ticket.setUuid("test");
		ticket.setStatus(Ticket.TicketStatus.NEW);
		ticket.setOwner(user);
		ticket.setCreatedAt(new Date());
		
		// Publishing is the only side effect. If publishEvent throws, the exception propagates and
		// no ticket is returned.
		eventService.publishEvent(new PortalEvent(ticket, user, new TicketCreation(ticket)));
		return ticket;
		
		
		
	}

	@Override
	public void update(Ticket ticket, User user) throws TicketServiceException {
		
		
	}

	@Override
	public List<Ticket> list(int page, int perPage, List<Ticket.TicketStatus> filterByStatus, List<User> filterByUser,
			String sortType, String sortColumn, Map<String, String> responseAttribute) throws TicketServiceException {
		
		// Returns null rather than an empty list, so callers that iterate the result need a null
		// check.
		return null;
	}

	@Override
	public Ticket get(String caseNumber) throws TicketServiceException {
		
		return null;
	}

	@Override
	public TicketComment createComment(Ticket ticket, String comments, User user) throws TicketServiceException {
		
		return null;
	}

	@Override
	public List<TicketComment> listComments(Ticket ticket, User user) throws TicketServiceException {
		
		return null;
	}

}
