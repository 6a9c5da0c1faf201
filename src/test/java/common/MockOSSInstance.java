/*
 * Bundles a connector with its account and user lifecycle handlers for tests. The no-argument
 * constructor creates EasyMock mocks for all three. It then replays the connector with
 * expectations that return the two handlers any number of times. The other constructor stores the
 * three objects as given and records no expectations.
 */
package common;

import com.citrix.cpbm.platform.spi.AccountLifecycleHandler;
import com.citrix.cpbm.platform.spi.BaseConnector;
import com.citrix.cpbm.platform.spi.Connector;
import com.citrix.cpbm.platform.spi.UserLifecycleHandler;

import org.easymock.EasyMock;

public class MockOSSInstance {

	private BaseConnector connector;

	private AccountLifecycleHandler accountLifecycleHandler;

	private UserLifecycleHandler userLifecycleHandler;

	public MockOSSInstance() {
		// Created from the Connector interface, so the instanceof check in initializeMocks holds
		// for this mock.
		this.connector = EasyMock.createMock(Connector.class);
		this.accountLifecycleHandler = EasyMock.createMock(AccountLifecycleHandler.class);
		this.userLifecycleHandler = EasyMock.createMock(UserLifecycleHandler.class);

		// Must run after the handler fields are assigned, because the expectations capture those
		// references.
		initializeMocks();
	}

	public MockOSSInstance(BaseConnector connector,
			AccountLifecycleHandler accountLifecycleHandler,
			UserLifecycleHandler userLifecycleHandler) {
		this.connector = connector;
		this.accountLifecycleHandler = accountLifecycleHandler;
		this.userLifecycleHandler = userLifecycleHandler;
	}

	public BaseConnector getConnector() {
		return connector;
	}

	public AccountLifecycleHandler getAccountLifecycleHandler() {
		return accountLifecycleHandler;
	}

	public UserLifecycleHandler getUserLifecycleHandler() {
		return userLifecycleHandler;
	}

	private void initializeMocks() {
		// set expectations
		if (this.connector instanceof Connector) {

			EasyMock.expect(
					((Connector) this.connector)
							.getAccountLifeCycleHandler())
					.andReturn(this.accountLifecycleHandler).anyTimes();
			EasyMock.expect(
					((Connector) this.connector)
							.getUserLifeCycleHandler())
					.andReturn(this.userLifecycleHandler).anyTimes();

			// Only the connector is replayed. The two handler mocks stay in record state, so a
			// test must set their expectations and replay them itself.
			EasyMock.replay(this.connector);
		}
	}

}
