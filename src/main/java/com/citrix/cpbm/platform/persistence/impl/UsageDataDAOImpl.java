/*
 * Hibernate-backed UsageDataDAO that adds nothing to the generic DAO; @Repository lets Spring
 * component scanning register it as a bean.
 */
package com.citrix.cpbm.platform.persistence.impl;

import org.springframework.stereotype.Repository;

import com.citrix.cpbm.platform.model.UsageData;
import com.citrix.cpbm.platform.persistence.UsageDataDAO;
import com.vmops.persistence.impl.GenericHibernateDAO;

@Repository
public class UsageDataDAOImpl extends GenericHibernateDAO<UsageData, Long> implements UsageDataDAO {
}
