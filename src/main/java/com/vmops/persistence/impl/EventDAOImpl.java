package com.vmops.persistence.impl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

import com.vmops.model.Event;
import com.vmops.model.User;
import com.vmops.persistence.EventDAO;

@Repository
public class EventDAOImpl extends GenericHibernateDAO<Event, Long> implements EventDAO {

    @Override
    @SuppressWarnings("unchecked")
    public List<Event> findByUser(User user, int page, int perPage) {
        Query query = query("from Event where user = ? order by id desc", user);
        if (perPage > 0) {
            query.setFirstResult(Math.max(page - 1, 0) * perPage);
            query.setMaxResults(perPage);
        }
        return query.list();
    }
}
