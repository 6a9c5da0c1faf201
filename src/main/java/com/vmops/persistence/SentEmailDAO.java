package com.vmops.persistence;

import com.vmops.model.SentEmail;

public interface SentEmailDAO extends GenericDAO<SentEmail, Long> {
}
