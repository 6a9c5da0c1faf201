/*
 * Checks a card number's length and its Luhn checksum; null counts as valid.
 */
package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.CreditCard;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class CreditCardValidator implements ConstraintValidator<CreditCard, String> {

    @Override
    public void initialize(CreditCard constraint) {
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        // Spaces and dashes are removed first, so "4111 1111-1111-1111" becomes sixteen digits;
        // any other character fails the length match.
        String digits = value.replaceAll("[ -]", "");
        if (!digits.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Working from the right, every second digit is doubled, with 9 taken off if the result is
        // over 9. For "4111111111111111", the eight undoubled ones give 8, the seven doubled ones
        // give 14 and the doubled leading 4 gives 8, so the sum is 30, which is divisible by 10,
        // and the number is valid.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
