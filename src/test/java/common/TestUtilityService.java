/*
 * Gives tests a Spring bean that runs DAO and service calls in transactions of their own. Every
 * method except findProfileByName uses REQUIRES_NEW, so the caller's transaction is suspended for
 * the call and the work commits when the method returns. Saved rows and service side effects are
 * therefore visible outside the test's own transaction. Lookups turn missing or invalid ids into
 * the services' NoSuch exceptions, and the service-enabling methods only delegate, adding the
 * separate transaction boundary.
 */
package common;

import com.vmops.internal.service.ConnectorRegisterService;
import com.vmops.model.Profile;
import com.vmops.model.Sequence;
import com.vmops.model.ServiceInstanceTenantConfiguration;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.model.UserHandle;
import com.vmops.persistence.ProfileDAO;
import com.vmops.persistence.TenantDAO;
import com.vmops.persistence.UserDAO;
import com.vmops.service.SequenceService;
import com.vmops.service.TenantService;
import com.vmops.service.UserService;
import com.vmops.service.exceptions.NoSuchTenantException;
import com.vmops.service.exceptions.NoSuchUserException;
import com.vmops.service.external.exception.NoSuchSequenceException;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TestUtilityService {

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private TenantDAO tenantDAO;

    @Autowired
    private UserService userService;

    @Autowired
    private TenantService tenantService;

    @Autowired
    private ConnectorRegisterService connectorRegisterService;

    @Autowired
    private SequenceService sequenceService;

    @Autowired
    private ProfileDAO profileDAO;

    /**
     * Reads a user in a separate read-only transaction. A null result, an IllegalArgumentException
     * from the DAO and an ObjectRetrievalFailureException all surface as NoSuchUserException, so
     * callers handle one exception type.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
    public User get(Long id) throws NoSuchUserException {
        User user = null;
        try {
            user = userDAO.find(id);

            if (user == null) {
                throw new NoSuchUserException("No such user");
            }

            return user;
        } catch (IllegalArgumentException ex) {
            throw new NoSuchUserException("Invalid user parameter", ex);
        } catch (ObjectRetrievalFailureException ex) {
            throw new NoSuchUserException(ex);
        }

    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public User save(User user) {
        User newUser = userDAO.save(user);
        // Flushing inside the new transaction pushes the insert or update to the database now, so
        // constraint failures are thrown from this call rather than at commit.
        userDAO.flush();
        return newUser;
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Tenant save(Tenant tenant) {

        Tenant newTenant = tenantDAO.save(tenant);
        // Flushes for the same reason as the user save, so errors surface inside this call.
        tenantDAO.flush();
        return newTenant;
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void publishServiceUserRegister(User user, String serviceInstanceUuid) {
        userService.publishServiceUserRegister(user, serviceInstanceUuid);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void enableService(Tenant tenant, String serviceInstanceUuid,
    		Map<String, String> accountConfig, boolean enableAllUsers) {
        tenantService.enableService( tenant, serviceInstanceUuid,accountConfig, enableAllUsers);
    }
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void enableService(String userUuid, String serviceInstanceUuid) {
        User newUser = userService.get(userUuid);
        connectorRegisterService.enableServicePost(newUser, serviceInstanceUuid);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void enableServices(User user) {
        userService.enableServices(user);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void enableService(Tenant tenant, String serviceInstanceUuid, Map<String, String> accountConfig) {
        connectorRegisterService.enableServicePost(tenant, serviceInstanceUuid, accountConfig);
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
    public Tenant getTenant(Long id) {
        Tenant tenant = null;
        try {
            tenant = tenantDAO.find(id);

            if (tenant == null) {
                throw new NoSuchTenantException("No such user");
            }
        } catch (IllegalArgumentException ex) {
            throw new NoSuchTenantException("Invalid user parameter", ex);
        } catch (ObjectRetrievalFailureException ex) {
            throw new NoSuchTenantException(ex);
        }

        // Walking the users while this transaction is still open loads the collection, so a caller
        // can read tenant.getUsers() after this method returns.
        for (User u : tenant.getUsers()) {
            System.out.println("Added to initialize users. Current user " + u.getUuid());
        }

        return tenant;
    }
    @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
    public User getUserByParam(String param, Object value, boolean includeRemoved) throws NoSuchUserException {

        // A null value never reaches the DAO and falls through to the final NoSuchUserException.
        // Any exception from the DAO lookup is rethrown as NoSuchUserException carrying its
        // message.
        if (value != null) {
            User user = null;
            try {
                user = userDAO.getUserByParam(param, value, includeRemoved);
            } catch (Exception e) {
                throw new NoSuchUserException(e.getMessage());
            }
            if (user != null) {
                return user;
            }
        }
        throw new NoSuchUserException("No such user");
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Sequence getSequence(String seqName) throws NoSuchSequenceException {
        Sequence sequence = sequenceService.findBySequenceName(seqName);
        return sequence;
    }

	/**
	 * Without REQUIRES_NEW this joins the caller's transaction when there is one, so it sees the
	 * running test's uncommitted rows. TestsBase.initBase uses it to load the standard profiles.
	 */
	@Transactional(readOnly = true)
	public Profile findProfileByName(String name) {
		return profileDAO.findByName(name);
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
	public UserHandle getLatestUserHandle(String userUuId, String serviceInstanceUuid) {
		return userService.getLatestUserHandle(userUuId, serviceInstanceUuid);
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
	public ServiceInstanceTenantConfiguration getServiceInstanceTenantConfiguration(
	    Tenant tenant, String serviceInstanceUuid) {
		return tenantService.getServiceInstanceTenantConfiguration(tenant, serviceInstanceUuid);
	}
	
}
