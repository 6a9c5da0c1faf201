package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.UrlValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * An absolute URL with a host, or one of {@link #allowedValues()}. Null is valid.
 */
@Documented
@Constraint(validatedBy = UrlValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Url {

    String message() default "is not a valid URL";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * Values accepted as they are although they are not URLs, e.g. "" to allow an empty value.
     */
    String[] allowedValues() default {};
}
