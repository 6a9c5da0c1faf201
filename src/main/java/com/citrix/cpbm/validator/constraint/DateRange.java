package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.DateRangeValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A date between startDate and endDate, both included. Null is valid.
 */
@Documented
@Constraint(validatedBy = DateRangeValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DateRange {

    String message() default "is out of the allowed date range";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * The earliest allowed date, written in {@link #format()}.
     */
    String startDate();

    /**
     * The latest allowed date, written in {@link #format()}.
     */
    String endDate();

    /**
     * A SimpleDateFormat pattern.
     */
    String format() default "yyyy-MM-dd";
}
