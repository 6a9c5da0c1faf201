/*
 * Data access for authorities, adding lookup by the authority's name string.
 */
package com.vmops.persistence;

import com.vmops.model.Authority;

public interface AuthorityDAO extends GenericDAO<Authority, Long> {

    Authority findByAuthority(String authority);
}
