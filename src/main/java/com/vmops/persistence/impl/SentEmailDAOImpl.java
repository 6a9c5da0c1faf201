/*
 * Lists sent emails that match an exact subject or an exact recipient address.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.SentEmail;
import com.vmops.persistence.SentEmailDAO;

@Repository
public class SentEmailDAOImpl extends GenericHibernateDAO<SentEmail, Long> implements SentEmailDAO {

    @Override
    public List<SentEmail> findBySubject(String subject) {
        // There is no order by, so the list comes in whatever order the database returns.
        return list("from SentEmail where subject = ?", subject);
    }

    @Override
    public List<SentEmail> findByToAddress(String toAddress) {
        return list("from SentEmail where toAddress = ?", toAddress);
    }
}
