package com.citrix.cpbm.validator.constraint;

import com.citrix.cpbm.validator.constraint.impl.UniqueValidator;
import com.citrix.cpbm.validator.constraint.impl.UniqueValidatorField;
import com.citrix.cpbm.validator.constraint.impl.UniqueValidatorModel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A value that no other stored row of the model has in the field. Applies to a
 * {@link com.vmops.utils.UniqueValueObject}: the value and the id of the row it belongs to.
 */
@Documented
@Constraint(validatedBy = UniqueValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {

    String message() default "is already in use";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    UniqueValidatorField uniqueFieldName();

    UniqueValidatorModel modelBean();
}
