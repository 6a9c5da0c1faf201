package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Event;
import com.vmops.persistence.EventDAO;

@Repository
public class EventDAOImpl extends GenericHibernateDAO<Event, Long> implements EventDAO {
}
