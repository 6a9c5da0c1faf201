/*
 * Saves changes to an account type and returns the saved result.
 */
package com.vmops.service;

import com.vmops.model.AccountType;

public interface AccountTypeService {

    AccountType update(AccountType accountType);
}
