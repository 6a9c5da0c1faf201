/*
 * Bean Validation constraint that ties a field or getter to NotBlankValidator, with no attributes
 * beyond the standard message, groups and payload.
 */
package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.NotBlankValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Not null and not only whitespace.
 */
@Documented
@Constraint(validatedBy = NotBlankValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface NotBlank {

    // The default failure text, which each use may override.
    String message() default "may not be blank";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
