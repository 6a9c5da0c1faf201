/*
 * Spring service bean for AuthorityService with no members of its own.
 */
package com.vmops.service.impl;

import org.springframework.stereotype.Service;

import com.vmops.service.AuthorityService;

@Service
public class AuthorityServiceImpl implements AuthorityService {
}
