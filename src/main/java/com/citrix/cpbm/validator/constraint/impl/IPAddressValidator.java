/*
 * Accepts null, a dotted-quad IPv4 address, or an IPv6 address, counting IPv6 groups by hand after
 * splitting around a single "::".
 */
package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.IPAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class IPAddressValidator implements ConstraintValidator<IPAddress, String> {

    private static final Pattern IPV4 = Pattern
            .compile("((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])");

    private static final Pattern HEX_GROUP = Pattern.compile("[0-9a-fA-F]{1,4}");

    @Override
    public void initialize(IPAddress constraint) {
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        return value == null || IPV4.matcher(value).matches() || isIPv6(value);
    }

    /**
     * Eight hex groups of up to four digits, one run of them shortened to "::" at most, the last
     * two possibly written as an IPv4 address.
     */
    private static boolean isIPv6(String value) {
        int compressed = value.indexOf("::");
        // More than one "::" is rejected; ":::" also fails, because "::" is found at index 0 and
        // again at index 1.
        if (compressed != value.lastIndexOf("::")) {
            return false;
        }
        List<String> groups = new ArrayList<String>();
        if (compressed < 0) {
            // A limit of -1 keeps empty strings, so "1:2:3:4:5:6:7:" yields an empty last group
            // that fails HEX_GROUP.
            groups.addAll(Arrays.asList(value.split(":", -1)));
        } else {
            String head = value.substring(0, compressed);
            String tail = value.substring(compressed + 2);
            if (!head.isEmpty()) {
                groups.addAll(Arrays.asList(head.split(":", -1)));
            }
            if (!tail.isEmpty()) {
                groups.addAll(Arrays.asList(tail.split(":", -1)));
            }
        }
        int size = 0;
        for (int i = 0; i < groups.size(); i++) {
            String group = groups.get(i);
            if (i == groups.size() - 1 && !value.endsWith(":") && IPV4.matcher(group).matches()) {
                size += 2;
            } else if (HEX_GROUP.matcher(group).matches()) {
                size++;
            } else {
                return false;
            }
        }
        // Without "::" exactly eight groups are needed; with it, fewer than eight, since "::"
        // stands for at least one group, so "::" alone (count 0) is valid.
        return compressed < 0 ? size == 8 : size < 8;
    }
}
