/*
 * Accepts a string only when it equals one of the values listed on the constraint; null always
 * passes.
 */
package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.List;

import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ListValidator implements ConstraintValidator<List, String> {

    private String[] values;

    @Override
    public void initialize(List constraint) {
        values = constraint.value();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // The match is exact and case-sensitive through equals, so an empty value list rejects
        // every non-null string.
        return value == null || Arrays.asList(values).contains(value);
    }
}
