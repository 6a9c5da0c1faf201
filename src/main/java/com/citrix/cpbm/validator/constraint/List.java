/*
 * Bean Validation constraint that ties a field or getter to ListValidator; the allowed values come
 * from value(), which has no default and so must be given on every use.
 */
package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.ListValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * One of the given values. Null is valid.
 */
@Documented
@Constraint(validatedBy = ListValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface List {

    // Reported when the value is rejected, unless the use of the annotation overrides it.
    String message() default "is not one of the allowed values";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * The allowed values, compared case-sensitively.
     */
    String[] value();
}
