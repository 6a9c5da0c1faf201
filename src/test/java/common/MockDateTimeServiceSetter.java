/*
 * Freezes the portal clock for tests by writing the date straight into the DateTimeService's
 * private currentDate field through reflection.
 */
package common;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import com.vmops.service.DateTimeService;

/**
 * Sets the time the portal's clock gives.
 */
public class MockDateTimeServiceSetter {

    @Autowired
    private DateTimeService dateTimeService;

    public void setCurrentDate(Date date) {
        ReflectionTestUtils.setField(dateTimeService, "currentDate", date);
    }
}
