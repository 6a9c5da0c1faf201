package com.vmops.persistence;

import java.util.List;

import com.vmops.model.AccountType;

public interface AccountTypeDAO extends GenericDAO<AccountType, Long> {

    List<AccountType> getAllAccountTypes();

    AccountType getDefaultRegistrationAccountType();

    AccountType getTrialAccountType();

    AccountType getAccountTypeByName(String name);

    AccountType getOnDemandPostPaidAccountType();

    AccountType getDefaultSelfRegistrationAccountType();

    List<AccountType> getManualRegistrationAccountTypes();

    List<AccountType> getSelfRegistrationAccountTypes();

    /**
     * The account types billed notionally; with trial given, only those of that trial flag.
     */
    List<AccountType> getNotionalBillingAccountTypes(Boolean trial);
}
