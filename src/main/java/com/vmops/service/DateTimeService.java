package com.vmops.service;

import java.util.Date;

/**
 * The portal's clock.
 */
public interface DateTimeService {

    Date getCurrentDate();
}
