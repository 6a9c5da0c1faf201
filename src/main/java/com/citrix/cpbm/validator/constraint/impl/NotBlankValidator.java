/*
 * Rejects null and any character sequence that is empty or only whitespace once trimmed.
 */
package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.NotBlank;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class NotBlankValidator implements ConstraintValidator<NotBlank, CharSequence> {

    @Override
    public void initialize(NotBlank constraint) {
    }

    @Override
    public boolean isValid(CharSequence value, ConstraintValidatorContext context) {
        // trim drops leading and trailing characters up to the space, so " \t" fails and " a "
        // passes.
        return value != null && value.toString().trim().length() > 0;
    }
}
