package com.vmops.persistence;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.vmops.portal.config.SearchParams;

/**
 * The operations every DAO offers on its entity type.
 */
public interface GenericDAO<T, ID extends Serializable> {

    T find(ID id);

    /**
     * Finds by the id given as text.
     */
    T find(String id);

    /**
     * Same as find: the session's copy of the entity with this id if the session holds one, else
     * the one stored.
     */
    T resurrect(ID id);

    List<T> findAll(SearchParams searchParams);

    int count();

    /**
     * Runs an HQL count query with named parameters.
     */
    long findCountByQuery(String hql, Map<String, Object> params);

    /**
     * Inserts a new entity at once, or updates a known one.
     */
    T save(T entity);

    T merge(T entity);

    void delete(T entity);

    void flush();

    void clear();
}
