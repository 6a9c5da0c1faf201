package com.vmops.internal.service;

/**
 * Issues account ids: two upper-case letters and six or more digits.
 */
public interface AccountNumberService {

    String next();
}
