/*
 * Checks that events published through the Spring application context are held in the EventQueue
 * until flushed, then reach the mock listener, and that clearing the queue drops them instead.
 * Each test publishes three payloads wrapped in PortalEvents and asserts nothing has arrived yet.
 * It then flushes or clears the queue, waits, and checks what the listener received.
 */
package event;

import com.vmops.event.EventPayload;
import com.vmops.event.PasswordResetRequest;
import com.vmops.event.PortalEvent;
import com.vmops.event.TenantActivation;
import com.vmops.event.TenantCreation;
import com.vmops.event.listeners.EventQueue;

import common.ServiceTestsBase;

import java.util.LinkedList;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration(inheritLocations = true, locations = { 
	"classpath:/applicationContext-testevent.xml",
	"classpath:/applicationContext-testjms.xml",
	"classpath:/applicationContext-eventclient.xml"
	})
public class JmsProducerTest extends ServiceTestsBase{
	
	@Autowired
	EventQueue evtQueue;
	
	@Resource(name="mockListener")
	MockListener listener;
	
	
	@Override
	@After
	public void cleanup(){
		// The listener's received queue outlives a single test, so it is emptied after each one to
		// keep one test's events out of the other's counts.
		listener.getQueue().clear();
	}
	
	@Test
	public void testEventClient() throws Exception{
		LinkedList<EventPayload> events = new LinkedList<EventPayload>();
		
		events.add(new PasswordResetRequest("test"));
		events.add(new TenantCreation("test"));
		events.add(new TenantActivation("test"));
		
		for ( EventPayload payload:events ) {
			applicationContext.publishEvent(new PortalEvent("TEST", getRootUser(), payload));			
		}
		// Zero here shows that publishing alone delivers nothing while the events wait in
		// evtQueue.
		Assert.assertEquals( 0, listener.getQueue().size() );
		
		evtQueue.flush();
		Thread.sleep(2000);//wait for the events to get processed
		
		
		Assert.assertEquals( events.size(), listener.getQueue().size() );
		Assert.assertTrue( listener.getQueue().containsAll( events ) );		
	}
	
	@Test
	public void testEventClientDiscard() throws Exception{
		LinkedList<EventPayload> events = new LinkedList<EventPayload>();
		
		events.add(new PasswordResetRequest("test"));
		events.add(new TenantCreation("test"));
		events.add(new TenantActivation("test"));
		
		for ( EventPayload payload:events ) {
			applicationContext.publishEvent(new PortalEvent("TEST", getRootUser(), payload));			
		}
		Assert.assertEquals( 0, listener.getQueue().size() );
		
		// Clearing discards the pending events, so after the same wait the listener should still
		// hold none.
		evtQueue.clear();
		Thread.sleep(2000);//wait for the events to get processed
		
		
		Assert.assertEquals( 0, listener.getQueue().size() );
	}

}
