/*
 * Produces account numbers from the sequence named by SEQUENCE_NAME, formatting each as the
 * sequence prefix followed by a zero-padded six-digit number, and draws again while a tenant
 * already holds the result.
 */
package com.vmops.internal.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.AccountNumberService;
import com.vmops.model.Sequence;
import com.vmops.persistence.SequenceDAO;
import com.vmops.persistence.TenantDAO;

@Service
@Transactional
public class AccountNumberServiceImpl implements AccountNumberService {

    static final String SEQUENCE_NAME = "account_number";

    @Autowired
    private SequenceDAO sequenceDAO;

    @Autowired
    private TenantDAO tenantDAO;

    /**
     * The next number of the account-number sequence that no tenant holds yet.
     */
    @Override
    public String next() {
        Sequence sequence = sequenceDAO.findByName(SEQUENCE_NAME);
        String accountId;
        do {
            // With prefix A and next value 42 this gives A000042; values above 999999 print in
            // full, since %06d only pads.
            accountId = String.format("%s%06d", sequence.getPrefix(), sequence.next());
        } while (tenantDAO.findByAccountId(accountId) != null);
        return accountId;
    }
}
