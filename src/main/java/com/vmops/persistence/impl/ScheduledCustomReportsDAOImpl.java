/*
 * Pages through scheduled custom reports, optionally limited to one frequency, in id order.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

import com.vmops.model.ScheduledCustomReports;
import com.vmops.persistence.ScheduledCustomReportsDAO;

@Repository
public class ScheduledCustomReportsDAOImpl extends GenericHibernateDAO<ScheduledCustomReports, Long> implements
        ScheduledCustomReportsDAO {

    @Override
    @SuppressWarnings("unchecked")
    public List<ScheduledCustomReports> findByFrequency(String frequency, int page, int pageSize) {
        Criteria criteria = createCriteria();
        // A null frequency leaves the filter off and returns reports of every frequency.
        if (frequency != null) {
            criteria.add(Restrictions.eq("frequency", frequency));
        }
        // Pages count from 1: page 2 with size 10 skips 10 rows and returns up to 10. Unlike page
        // in the base class, the size is always applied.
        return criteria.addOrder(Order.asc("id")).setFirstResult((page - 1) * pageSize).setMaxResults(pageSize)
                .list();
    }
}
