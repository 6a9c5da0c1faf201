package com.vmops.service.impl;

import java.util.Date;

import org.springframework.stereotype.Service;

import com.vmops.service.DateTimeService;

@Service
public class DateTimeServiceImpl implements DateTimeService {

    /** A fixed time, when one is set; the system clock otherwise. */
    private Date currentDate;

    @Override
    public Date getCurrentDate() {
        return currentDate == null ? new Date() : new Date(currentDate.getTime());
    }
}
