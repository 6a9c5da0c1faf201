package com.citrix.cpbm.validator.constraint.impl;

/**
 * The models whose stored rows a {@link com.citrix.cpbm.validator.constraint.Unique} value is
 * checked against.
 */
public enum UniqueValidatorModel {
    CHANNEL
}
