/*
 * Finds sent emails by subject or by recipient address, beyond the generic DAO operations.
 */
package com.vmops.persistence;

import java.util.List;

import com.vmops.model.SentEmail;

public interface SentEmailDAO extends GenericDAO<SentEmail, Long> {

    List<SentEmail> findBySubject(String subject);

    List<SentEmail> findByToAddress(String toAddress);
}
