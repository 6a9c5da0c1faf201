package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.CreditCardValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A credit card number: 12 to 19 digits (spaces and dashes allowed between them) that pass the Luhn
 * check. Null is valid.
 */
@Documented
@Constraint(validatedBy = CreditCardValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CreditCard {

    String message() default "is not a valid credit card number";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
