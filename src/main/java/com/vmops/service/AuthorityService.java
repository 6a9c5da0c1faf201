package com.vmops.service;

/**
 * The authorities that profiles grant.
 */
public interface AuthorityService {
}
