/*
 * Parses both bounds once in initialize and compares each value with them; a date equal to either
 * bound passes.
 */
package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.DateRange;
import com.vmops.utils.DateUtils;

import java.util.Date;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class DateRangeValidator implements ConstraintValidator<DateRange, Date> {

    private Date startDate;

    private Date endDate;

    /**
     * @throws IllegalArgumentException if startDate or endDate does not match the format
     */
    @Override
    public void initialize(DateRange constraint) {
        startDate = DateUtils.parseDate(constraint.format(), constraint.startDate());
        endDate = DateUtils.parseDate(constraint.format(), constraint.endDate());
    }

    @Override
    public boolean isValid(Date value, ConstraintValidatorContext context) {
        // && binds tighter than ||, so null passes, and any other value must be neither before
        // startDate nor after endDate.
        return value == null || !value.before(startDate) && !value.after(endDate);
    }
}
