package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.IPAddressValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A literal IPv4 (dotted quad) or IPv6 address; host names are not valid. Null is valid.
 */
@Documented
@Constraint(validatedBy = IPAddressValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface IPAddress {

    String message() default "is not a valid IP address";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
