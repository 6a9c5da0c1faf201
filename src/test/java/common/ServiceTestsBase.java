package common;

import org.junit.Before;
import org.springframework.aop.framework.Advised;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import com.vmops.persistence.SubscriptionBillingInfoDAO;
import com.vmops.service.SupportService;

import stubs.TicketServiceStub;

/**
 * Base of the service tests: prepares their mocks before each test.
 */
public abstract class ServiceTestsBase extends TestsBase {

    @Autowired
    private SupportService supportService;

    @Autowired
    protected SubscriptionBillingInfoDAO subscriptionBillingInfoDAO;

    @Before
    public void buildData() {
        prepareMock();
    }

    /**
     * Records the mocks a test uses; none by default.
     */
    public void prepareMock() {
    }

    /**
     * Puts a new, empty ticketing system behind the support service.
     */
    public void setMockHandlersInSupportService() {
        try {
            ReflectionTestUtils.setField(unwrapProxy(supportService), "ticketService", new TicketServiceStub());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public MockCloudInstance getMockCloudInstance() {
        return null;
    }

    public MockOSSInstance getMockOSSInstance() {
        return null;
    }

    /**
     * The object behind a Spring proxy.
     */
    public Object unwrapProxy(Object bean) throws Exception {
        if (bean instanceof Advised) {
            return ((Advised) bean).getTargetSource().getTarget();
        }
        return bean;
    }
}
