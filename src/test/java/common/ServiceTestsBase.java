package common;

import org.junit.Before;
import org.springframework.aop.framework.Advised;

/**
 * Base of the service tests: prepares their mocks before each test.
 */
public abstract class ServiceTestsBase extends TestsBase {

    @Before
    public void buildData() {
        prepareMock();
    }

    /**
     * Records the mocks a test uses; none by default.
     */
    public void prepareMock() {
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
