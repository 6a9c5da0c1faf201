/*
 * Data access for UsageData rows keyed by their Long id, offering only the generic operations.
 */
package com.citrix.cpbm.platform.persistence;

import com.citrix.cpbm.platform.model.UsageData;
import com.vmops.persistence.GenericDAO;

public interface UsageDataDAO extends GenericDAO<UsageData, Long> {
}
