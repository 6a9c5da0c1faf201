/*
 * Accepts null, any string listed in the constraint's allowed values, or an absolute URI with a
 * host; anything else, including text java.net.URI cannot parse, fails.
 */
package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.Url;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class UrlValidator implements ConstraintValidator<Url, String> {

    private String[] allowedValues;

    @Override
    public void initialize(Url constraint) {
        allowedValues = constraint.allowedValues();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // Allowed values are matched exactly before any parsing, so they may be strings that are
        // not URLs at all.
        if (value == null || Arrays.asList(allowedValues).contains(value)) {
            return true;
        }
        try {
            URI uri = new URI(value);
            return uri.isAbsolute() && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
