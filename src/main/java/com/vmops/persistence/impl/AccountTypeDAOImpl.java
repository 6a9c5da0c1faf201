/*
 * Reads account types by flag or by name with HQL. Each flag query orders by id, which gives a
 * fixed row order when several types carry the same flag, such as trial or default registration.
 * That order holds for both the single-result lookups and the lists.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.AccountType;
import com.vmops.persistence.AccountTypeDAO;

@Repository
public class AccountTypeDAOImpl extends GenericHibernateDAO<AccountType, Long> implements AccountTypeDAO {

    @Override
    public List<AccountType> getAllAccountTypes() {
        return list("from AccountType order by id");
    }

    @Override
    public AccountType getDefaultRegistrationAccountType() {
        return first("from AccountType where defaultRegistration = true order by id");
    }

    @Override
    public AccountType getTrialAccountType() {
        return first("from AccountType where trial = true order by id");
    }

    @Override
    public AccountType getAccountTypeByName(String name) {
        return first("from AccountType where name = ?", name);
    }

    @Override
    public AccountType getOnDemandPostPaidAccountType() {
        return first("from AccountType where onDemandPostPaid = true order by id");
    }

    @Override
    public AccountType getDefaultSelfRegistrationAccountType() {
        return first("from AccountType where defaultSelfRegistered = true order by id");
    }

    @Override
    public List<AccountType> getManualRegistrationAccountTypes() {
        return list("from AccountType where manualRegistrationAllowed = true order by id");
    }

    @Override
    public List<AccountType> getSelfRegistrationAccountTypes() {
        return list("from AccountType where selfRegistrationAllowed = true order by id");
    }

    @Override
    public List<AccountType> getNotionalBillingAccountTypes(Boolean trial) {
        // A null trial drops the trial filter and returns every notional billing type. True or
        // false narrows the result to trial or non-trial types.
        if (trial == null) {
            return list("from AccountType where notionalBilling = true order by id");
        }
        return list("from AccountType where notionalBilling = true and trial = ? order by id", trial);
    }
}
