/*
 * Exercises CurrencyValueService against the test database: a lookup by code, the full list, and
 * the active list after saving a new active USD row through the DAO. A last test opens a separate
 * Hibernate session on a separate thread and checks that the second-level cache records no hits.
 */
package service;

import com.vmops.model.CurrencyValue;
import com.vmops.persistence.CurrencyValueDAO;
import com.vmops.service.CurrencyValueService;

import common.ServiceTestsBase;

import java.util.List;

import junit.framework.Assert;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CurrencyValueServiceTest extends ServiceTestsBase {

    @Autowired
    CurrencyValueService service;

    @Autowired
    CurrencyValueDAO currencyDAO;

    @Autowired
    SessionFactory sessionFactory;

    @Test
    public void testLocateCurrencyByCode() {
        CurrencyValue cv = service.locateBYCurrencyCode("USD");
        Assert.assertEquals(cv.getCurrencyCode(), "USD");
        Assert.assertNotNull(cv.getConversionFactor());
    }

    @Test
    public void testfindAllCurrencyCodes() {
        List<CurrencyValue> cvList = service.getCurrencyValues();
        Assert.assertTrue(cvList != null);
        Assert.assertTrue(cvList.size() > 0);
    }

    @Test
    public void testListActiveCurrencies() {
        CurrencyValue currencyValue = new CurrencyValue();
        currencyValue.setActive(true);
        currencyValue.setCurrencyCode("USD");
        currencyValue.setCurrencyName("US DOLLAR");
        // Saves an active row first, so listActiveCurrencies has at least one entry to return.
        currencyDAO.save(currencyValue);
        List<CurrencyValue> cvList = service.listActiveCurrencies();
        Assert.assertTrue(cvList != null);
        Assert.assertTrue(cvList.size() > 0);
    }
    
    @Test
    public void testSecondLevelCacheIsOff() {
        CacheThread cacheThread = new CacheThread();
        Thread t = new Thread(cacheThread);
        final Throwable[] error = new Throwable[1];
        // An assertion failing on another thread would not fail the JUnit test by itself, so the
        // handler captures it.
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                error[0] = e;
            }
        });
        t.start();
        try {
            // join waits for the worker to finish, so error[0] is already set when it is checked
            // below.
            t.join();
        }catch(InterruptedException e) {
            logger.error(e);
        }
        if (error[0] != null) {
            // Rethrows the worker's failure on the test thread, which makes JUnit report it.
            throw new AssertionError(error[0]);
        }
    }
  
    public class CacheThread implements Runnable {

        public CacheThread() {
        }

        @Override
        public void run() {
            Session session = sessionFactory.openSession();
            try {
                session.beginTransaction();
                // Row 149 must exist. The second load in the same session is answered from the
                // session itself, so if the second-level cache is off its hit count stays 0.
                CurrencyValue cv = (CurrencyValue)session.load(CurrencyValue.class, new Long(149));
                cv.getCurrencyCode();
                cv = (CurrencyValue)session.load(CurrencyValue.class, new Long(149));
                Assert.assertEquals(0L, sessionFactory.getStatistics().getSecondLevelCacheHitCount());
            } finally {
                session.close();
            }
        }
    }

}
