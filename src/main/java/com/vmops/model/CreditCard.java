/*
 * Immutable holder of a card's type, number, expiry, security code, name and billing address, all
 * set once in the constructor; it is not an entity and offers no getters.
 */
package com.vmops.model;

/**
 * A payment card as the payment gateway holds it.
 */
public class CreditCard {

    private final String type;

    private final String number;

    /**
     * The month and year are plain ints with no range check, so any values are accepted.
     */
    private final int expirationMonth;

    private final int expirationYear;

    private final String securityCode;

    private final String nameOnCard;

    private final Address billingAddress;

    public CreditCard(String type, String number, int expirationMonth, int expirationYear, String securityCode,
            String nameOnCard, Address billingAddress) {
        this.type = type;
        this.number = number;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.securityCode = securityCode;
        this.nameOnCard = nameOnCard;
        this.billingAddress = billingAddress;
    }
}
