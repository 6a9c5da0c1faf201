/*
 * Signs up a new tenant together with its owner user. It rejects a tenant that already has an id
 * and a user name that is taken. It checks a trial code when one is given or the account type is a
 * trial, then fills in the owner's profile and creators. It hands creation to the tenant service
 * and then publishes an email-verification event and a tenant-creation event. The access-layer
 * overloads unwrap their arguments and turn the two checked failures into errors on a
 * BindingResult, returning null. The trial-account entry points check the code first and then take
 * the same path, and the remaining methods pass channel and account-type lookups to the DAOs.
 */
package com.vmops.service.impl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;

import com.citrix.cpbm.platform.admin.service.exceptions.ConnectorManagementServiceException;
import com.vmops.event.PortalEvent;
import com.vmops.event.TenantCreation;
import com.vmops.event.VerifyEmailRequest;
import com.vmops.internal.service.EventService;
import com.vmops.model.AccountType;
import com.vmops.model.CampaignPromotion;
import com.vmops.model.Channel;
import com.vmops.model.PromotionToken;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.AccountTypeDAO;
import com.vmops.persistence.ChannelDAO;
import com.vmops.persistence.ProfileDAO;
import com.vmops.persistence.PromotionTokenDAO;
import com.vmops.persistence.UserDAO;
import com.vmops.service.RegistrationService;
import com.vmops.service.TenantService;
import com.vmops.service.exceptions.TrialCodeInvalidException;
import com.vmops.service.exceptions.UserAlreadyExistsException;

@Service
@Transactional
public class RegistrationServiceImpl implements RegistrationService {

    /** The root user, on whose behalf registered tenants are created. */
    static final Long ROOT_USER_ID = 1L;

    /** The portal's own user, which creates the owners who sign up. */
    static final Long PORTAL_USER_ID = 2L;

    /** The profile of a tenant's owner. */
    static final String OWNER_PROFILE_NAME = "Master User";

    @Autowired
    private TenantService tenantService;

    @Autowired
    private EventService eventService;

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private AccountTypeDAO accountTypeDAO;

    @Autowired
    private ChannelDAO channelDAO;

    @Autowired
    private PromotionTokenDAO promotionTokenDAO;

    @Autowired
    private ProfileDAO profileDAO;

    @Override
    public Tenant registerTenant(Tenant tenant, User user, Channel channel, String trialCode)
            throws TrialCodeInvalidException, UserAlreadyExistsException {
        // A tenant that already has an id counts as registered, so it fails with an unchecked
        // exception before any lookup is made.
        if (tenant.getId() != null) {
            throw new IllegalArgumentException("Tenant " + tenant.getAccountId() + " is already registered");
        }
        // Any existing user found under this user name stops registration with
        // UserAlreadyExistsException.
        if (userDAO.getUserByParam("username", user.getUsername(), true) != null) {
            throw new UserAlreadyExistsException("User name " + user.getUsername() + " is taken");
        }
        // A trial account type needs a valid code even when none is given, so a null code then
        // fails in checkTrialCode. A code given for a non-trial type is still checked.
        if (trialCode != null || tenant.getAccountType().isTrial()) {
            checkTrialCode(trialCode);
        }
        // A profile set by the caller is kept; otherwise the owner gets the profile named
        // OWNER_PROFILE_NAME.
        if (user.getProfile() == null) {
            user.setProfile(profileDAO.findByName(OWNER_PROFILE_NAME));
        }
        user.setCreatedBy(userDAO.find(PORTAL_USER_ID));
        // The owner is created disabled, and a verify-email request for them is published once
        // creation is done.
        user.setEnabled(false);
        tenant.setCreatedBy(userDAO.find(ROOT_USER_ID));
        // The channel is passed on as its param, or as null when no channel was given.
        tenantService.createAccount(tenant, user, channel == null ? null : channel.getParam(), trialCode);
        // Both events are published only after createAccount returns, so a failure during creation
        // publishes neither. The verification request goes out before the tenant-creation event.
        eventService.publishEvent(new PortalEvent(tenant, user, new VerifyEmailRequest(user.getUsername())));
        eventService.publishEvent(new PortalEvent(tenant, user, new TenantCreation(tenant.getAccountId())));
        return tenant;
    }

    @Override
    public Tenant registerTenant(com.citrix.cpbm.access.Tenant tenant, com.citrix.cpbm.access.User user,
            Channel channel, String trialCode, BindingResult result) throws ConnectorManagementServiceException {
        try {
            // The two checked failures become global errors on the result, with codes
            // UserAlreadyExists and TrialCodeInvalid and the exception message. The method then
            // returns null, so a null return means the errors are on the result, while any other
            // exception still propagates.
            return registerTenant(tenant.getObject(), user.getObject(), channel, trialCode);
        } catch (UserAlreadyExistsException e) {
            result.reject("UserAlreadyExists", e.getMessage());
        } catch (TrialCodeInvalidException e) {
            result.reject("TrialCodeInvalid", e.getMessage());
        }
        return null;
    }

    @Override
    public Tenant registerTrialAccount(String trialCode, Tenant tenant, User user, Channel channel)
            throws TrialCodeInvalidException, UserAlreadyExistsException {
        // The code is checked here and again inside registerTenant, because a non-null code always
        // triggers the check there. A bad code therefore fails before any user lookup.
        checkTrialCode(trialCode);
        return registerTenant(tenant, user, channel, trialCode);
    }

    @Override
    public Tenant registerTrialAccount(String trialCode, com.citrix.cpbm.access.Tenant tenant,
            com.citrix.cpbm.access.User user, Channel channel, BindingResult result)
            throws TrialCodeInvalidException, ConnectorManagementServiceException {
        // This check runs outside the delegate's catch, so here a bad code throws
        // TrialCodeInvalidException to the caller instead of landing on the result.
        checkTrialCode(trialCode);
        return registerTenant(tenant, user, channel, trialCode, result);
    }

    @Override
    public Channel getChannelByName(String name) {
        // A null name returns null without querying the DAO.
        return name == null ? null : channelDAO.findByName(name);
    }

    @Override
    public AccountType getTrialAccountType() {
        return accountTypeDAO.getTrialAccountType();
    }

    @Override
    public AccountType getDefaultSelfRegistrationAccounttype() {
        return accountTypeDAO.getDefaultSelfRegistrationAccountType();
    }

    @Override
    public AccountType getAccountTypeById(String id) {
        return accountTypeDAO.find(id);
    }

    @Override
    public List<AccountType> getSelfRegistrationAccountTypes() {
        return accountTypeDAO.getSelfRegistrationAccountTypes();
    }

    /**
     * The code must be a token of a trial campaign that has started and not ended.
     */
    private void checkTrialCode(String trialCode) throws TrialCodeInvalidException {
        // The && binds tighter than the ||s, so a null end date means the campaign has no end.
        // Example: a trial campaign that started yesterday and has no end date passes. A code with
        // no token fails, as does a campaign that is not a trial, has no start date, starts after
        // now or ended before now.
        PromotionToken token = trialCode == null ? null : promotionTokenDAO.findByCode(trialCode);
        CampaignPromotion campaign = token == null ? null : token.getCampaignPromotion();
        Date now = new Date();
        if (campaign == null || !campaign.isTrial() || campaign.getStartDate() == null
                || campaign.getStartDate().after(now) || campaign.getEndDate() != null
                && campaign.getEndDate().before(now)) {
            throw new TrialCodeInvalidException("No running trial campaign has the code " + trialCode);
        }
    }
}
