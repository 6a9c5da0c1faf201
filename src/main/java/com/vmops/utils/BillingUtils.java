package com.vmops.utils;

public class BillingUtils {

    /**
     * How service periods are laid out; the billing period type setting stores the position in this
     * list, counted from 1. In a period-length model a period lasts as long as the statement
     * period; under the fixed date and anniversary models periods follow the calendar months.
     */
    public enum BillingPeriodType {
        PERIOD_LENGTH, FIXED_DATE, ANNIVERSARY_DATE
    }
}
