package com.vmops.model;

/**
 * How an account pays its bills.
 */
public enum PaymentMode {
    NONE, CREDIT_CARD
}
