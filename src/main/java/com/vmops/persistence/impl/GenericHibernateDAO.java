/*
 * Base for the Hibernate DAOs: a subclass names its entity as the first type argument, and the
 * constructor reads that class by reflection so the shared find, findAll, count, save, merge and
 * delete work on it. Every operation goes through getSession, the session bound to the current
 * context, so callers need an open transaction or other bound session. Subclasses build their
 * lookups with list, first and the two page methods, and all of these pass their HQL through query
 * for positional binding.
 */
package com.vmops.persistence.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.beans.factory.annotation.Autowired;

import com.vmops.persistence.GenericDAO;
import com.vmops.portal.config.SearchParams;

/**
 * The one implementation of {@link GenericDAO}, on the Hibernate session of the current
 * transaction.
 */
public abstract class GenericHibernateDAO<T, ID extends Serializable> implements GenericDAO<T, ID> {

    /**
     * Spring injects this after construction, so the constructor must not use it.
     */
    @Autowired
    private SessionFactory sessionFactory;

    private final Class<T> persistentClass;

    @SuppressWarnings("unchecked")
    protected GenericHibernateDAO() {
        // Walks up from the runtime class until it reaches a parameterized superclass, so a class
        // that extends a concrete DAO still resolves. For JobStatusDAOImpl the first step yields
        // GenericHibernateDAO<JobStatus, Long>, and index 0 gives JobStatus.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        persistentClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    protected Session getSession() {
        // getCurrentSession needs a session bound to the current context, and every DAO used in
        // that context shares the same session and its first-level cache.
        return sessionFactory.getCurrentSession();
    }

    protected Criteria createCriteria() {
        return getSession().createCriteria(persistentClass);
    }

    /**
     * Runs an HQL query with positional parameters.
     */
    @SuppressWarnings("unchecked")
    protected <X> List<X> list(String hql, Object... params) {
        return query(hql, params).list();
    }

    /**
     * The first row of an HQL query, or null.
     */
    protected <X> X first(String hql, Object... params) {
        // Fetches every matching row and keeps only the first, so the HQL's order by decides which
        // row wins among several.
        List<X> rows = list(hql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * One page (counted from 1) of an HQL query; a page size of 0 gives all rows.
     */
    @SuppressWarnings("unchecked")
    protected <X> List<X> page(int page, int pageSize, String hql, Object... params) {
        Query query = query(hql, params);
        if (pageSize > 0) {
            // Pages count from 1, and anything below 1 is treated as page 1: page 3 with size 20
            // starts at row 40 and returns at most 20 rows.
            query.setFirstResult(Math.max(page - 1, 0) * pageSize).setMaxResults(pageSize);
        }
        return query.list();
    }

    /**
     * The rows of an HQL query from the search's start, at most its page size when it has one; all
     * rows without a search.
     */
    @SuppressWarnings("unchecked")
    protected <X> List<X> page(SearchParams searchParams, String hql, Object... params) {
        Query query = query(hql, params);
        if (searchParams != null) {
            // Start is a row offset, not a page number, and a max of 0 or less leaves the row
            // count open.
            query.setFirstResult(searchParams.getStart());
            if (searchParams.getMaxResults() > 0) {
                query.setMaxResults(searchParams.getMaxResults());
            }
        }
        return query.list();
    }

    protected Query query(String hql, Object... params) {
        Query query = getSession().createQuery(hql);
        // Binds params[i] to the i-th question mark counting from 0, so the array order must match
        // the placeholder order in the HQL.
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i, params[i]);
        }
        return query;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T find(ID id) {
        return (T) getSession().get(persistentClass, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T find(String id) {
        // Parses the text as a Long key whatever ID is, so a non-numeric id throws
        // NumberFormatException.
        return (T) getSession().get(persistentClass, Long.valueOf(id));
    }

    @Override
    public T resurrect(ID id) {
        // Plain lookup by key, which returns null when no row exists.
        return find(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> findAll(SearchParams searchParams) {
        Criteria criteria = createCriteria();
        if (searchParams != null) {
            // Sorting by id only when a search is given keeps the offset stable between pages;
            // without a search the rows come back unordered and unlimited.
            criteria.addOrder(Order.asc("id")).setFirstResult(searchParams.getStart());
            if (searchParams.getMaxResults() > 0) {
                criteria.setMaxResults(searchParams.getMaxResults());
            }
        }
        return criteria.list();
    }

    @Override
    public int count() {
        // The row-count projection returns a Number, which is narrowed to int.
        return ((Number) createCriteria().setProjection(Projections.rowCount()).uniqueResult()).intValue();
    }

    @Override
    public long findCountByQuery(String hql, Map<String, Object> params) {
        Query query = getSession().createQuery(hql);
        // Unlike query, this binds named parameters from the map, and the HQL must yield exactly
        // one numeric value.
        query.setProperties(params);
        return ((Number) query.uniqueResult()).longValue();
    }

    @Override
    public T save(T entity) {
        // saveOrUpdate attaches the passed instance itself, so the argument is what is returned.
        getSession().saveOrUpdate(entity);
        return entity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T merge(T entity) {
        // merge copies the state onto the session's managed instance and returns that instance;
        // the argument stays detached, so callers must use the result.
        return (T) getSession().merge(entity);
    }

    @Override
    public void delete(T entity) {
        getSession().delete(entity);
    }

    @Override
    public void flush() {
        getSession().flush();
    }

    @Override
    public void clear() {
        // Detaches every entity in the session and drops changes not yet flushed, so call flush
        // first to keep them.
        getSession().clear();
    }
}
