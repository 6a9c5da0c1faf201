/*
 * Saves account types through the DAO inside a Spring-managed transaction.
 */
package com.vmops.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.model.AccountType;
import com.vmops.persistence.AccountTypeDAO;
import com.vmops.service.AccountTypeService;

/**
 * Every public method runs in a transaction, so a failed save rolls back with the call.
 */
@Service
@Transactional
public class AccountTypeServiceImpl implements AccountTypeService {

    @Autowired
    private AccountTypeDAO accountTypeDAO;

    @Override
    public AccountType update(AccountType accountType) {
        // update is a plain save and returns whatever the DAO's save returns.
        return accountTypeDAO.save(accountType);
    }
}
