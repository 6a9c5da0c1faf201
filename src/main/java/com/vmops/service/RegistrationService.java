package com.vmops.service;

import java.util.List;

import org.springframework.validation.BindingResult;

import com.citrix.cpbm.platform.admin.service.exceptions.ConnectorManagementServiceException;
import com.vmops.model.AccountType;
import com.vmops.model.Channel;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.service.exceptions.TrialCodeInvalidException;
import com.vmops.service.exceptions.UserAlreadyExistsException;

/**
 * Signs new tenants up. A registered tenant is new and its owner is disabled until the owner's email address is
 * verified; a VerifyEmailRequest and then a TenantCreation event tell of it.
 */
public interface RegistrationService {

    /**
     * Registers the tenant, not yet saved, with the user as its owner, through the channel; a trial code, if
     * given, must name a running trial campaign.
     */
    Tenant registerTenant(Tenant tenant, User user, Channel channel, String trialCode)
            throws TrialCodeInvalidException, UserAlreadyExistsException;

    /**
     * As the other registerTenant, for the objects behind the access proxies; a taken user name or a bad trial
     * code is rejected in the result, and nothing is registered.
     */
    Tenant registerTenant(com.citrix.cpbm.access.Tenant tenant, com.citrix.cpbm.access.User user, Channel channel,
            String trialCode, BindingResult result) throws ConnectorManagementServiceException;

    Tenant registerTrialAccount(String trialCode, Tenant tenant, User user, Channel channel)
            throws TrialCodeInvalidException, UserAlreadyExistsException;

    /**
     * As the other registerTrialAccount, for the objects behind the access proxies; a taken user name is rejected
     * in the result.
     */
    Tenant registerTrialAccount(String trialCode, com.citrix.cpbm.access.Tenant tenant,
            com.citrix.cpbm.access.User user, Channel channel, BindingResult result)
            throws TrialCodeInvalidException, ConnectorManagementServiceException;

    Channel getChannelByName(String name);

    AccountType getTrialAccountType();

    AccountType getDefaultSelfRegistrationAccounttype();

    AccountType getAccountTypeById(String id);

    List<AccountType> getSelfRegistrationAccountTypes();
}
