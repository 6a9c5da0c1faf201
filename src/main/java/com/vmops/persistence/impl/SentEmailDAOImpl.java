package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.SentEmail;
import com.vmops.persistence.SentEmailDAO;

@Repository
public class SentEmailDAOImpl extends GenericHibernateDAO<SentEmail, Long> implements SentEmailDAO {
}
