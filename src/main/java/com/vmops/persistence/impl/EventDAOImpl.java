/*
 * Searches the event log with Hibernate Criteria queries built from optional filters. The private
 * criteria method holds the filters that findEvents and countEvents share: tenant, user and a
 * creation-time window. equal adds an equality test only for a non-null value, so a null argument
 * means no filter on that property. findEvents adds source, severity, category, scope and message
 * tests, then sorts and pages. countEvents replaces the row list with a row count.
 */
package com.vmops.persistence.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

import com.vmops.model.Event;
import com.vmops.model.Event.Category;
import com.vmops.model.Event.Scope;
import com.vmops.model.Event.Severity;
import com.vmops.model.Event.Source;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.EventDAO;

@Repository
public class EventDAOImpl extends GenericHibernateDAO<Event, Long> implements EventDAO {

    @Override
    public List<Event> findByUser(User user, int page, int perPage) {
        return page(page, perPage, "from Event where user = ? order by id desc", user);
    }

    @Override
    public List<Event> findByTenant(Tenant tenant) {
        return list("from Event where tenant = ? order by id", tenant);
    }

    @Override
    public Event findByUuid(String uuid) {
        return first("from Event where uuid = ?", uuid);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Event> findEvents(Tenant tenant, User user, Date from, Date to, Source source, Severity severity,
            Category category, Scope scope, String message, boolean ascending, int page, int perPage) {
        Criteria criteria = criteria(tenant, user, from, to);
        equal(criteria, "source", source);
        equal(criteria, "severity", severity);
        equal(criteria, "category", category);
        equal(criteria, "scope", scope);
        if (message != null) {
            // This is a case-insensitive substring match, so message disk matches an event reading
            // Disk full.
            criteria.add(Restrictions.ilike("message", message, MatchMode.ANYWHERE));
        }
        // id follows createdAt as a second sort key, so events created at the same instant keep a
        // fixed order across pages.
        criteria.addOrder(ascending ? Order.asc("createdAt") : Order.desc("createdAt"));
        criteria.addOrder(ascending ? Order.asc("id") : Order.desc("id"));
        // Pages count from 1 here, so page 3 with 20 per page starts at row 40. A page size of
        // zero or less returns every match.
        if (perPage > 0) {
            criteria.setFirstResult((page - 1) * perPage).setMaxResults(perPage);
        }
        return criteria.list();
    }

    @Override
    public long countEvents(User user, Date from, Date to) {
        // No tenant is passed, so the count covers the user's events in the window across tenants.
        // With a null user as well, it counts every event in the window.
        return (Long) criteria(null, user, from, to).setProjection(Projections.rowCount()).uniqueResult();
    }

    private Criteria criteria(Tenant tenant, User user, Date from, Date to) {
        Criteria criteria = createCriteria();
        equal(criteria, "tenant", tenant);
        equal(criteria, "user", user);
        // The window includes its from bound and excludes its to bound, so consecutive windows
        // that share a bound count each event once.
        if (from != null) {
            criteria.add(Restrictions.ge("createdAt", from));
        }
        if (to != null) {
            criteria.add(Restrictions.lt("createdAt", to));
        }
        return criteria;
    }

    private static void equal(Criteria criteria, String property, Object value) {
        if (value != null) {
            criteria.add(Restrictions.eq(property, value));
        }
    }
}
