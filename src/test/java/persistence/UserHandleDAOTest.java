/*
 * Gives DAOTestBase UserHandle fixtures owned by the default tenant's owner, for a fixed service
 * instance uuid, with an empty map and "{}" as data. The handle is randomized, copies come from
 * clone, and an update replaces the data with "{x:y}". The closure map carries the expected values
 * from each producing hook to its validation hook.
 */
package persistence;

import com.vmops.model.UserHandle;
import com.vmops.persistence.UserHandleDAO;

import java.util.HashMap;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.springframework.beans.factory.annotation.Autowired;

public class UserHandleDAOTest extends DAOTestBase<UserHandle> {
    @Autowired
    private UserHandleDAO userHandleDAO;

    @PostConstruct
    public void init() {
        setDao(userHandleDAO);
    }

    @Override
    protected UserHandle createEntity() throws Exception {
        UserHandle userHandle = new UserHandle(getDefaultTenant().getOwner(), "003fa8ee-fba3-467f-a517-ed806dae8a80",
                new HashMap<String,String>(), "{}");
        // The random suffix keeps handles from colliding across runs.
        userHandle.setHandle("handle" + random.nextInt());
        // The key is read back under the same spelling in validate, so both places must change
        // together.
        closure.put("serviceInstaceUuid", userHandle.getServiceInstanceUuid());
        closure.put("handle", userHandle.getHandle());
        return userHandle;
    }

    @Override
    protected UserHandle copyEntity(UserHandle entity) throws Exception {
        // Relies on UserHandle's own clone to produce the duplicate entity.
        UserHandle userHandle = (UserHandle) entity.clone();
        return userHandle;
    }

    @Override
    protected void validate(UserHandle entity) throws Exception {
        Assert.assertEquals(entity.getServiceInstanceUuid(), closure.get("serviceInstaceUuid"));
        Assert.assertEquals(entity.getHandle(), closure.get("handle"));
    }

    @Override
    protected void updateEntity(UserHandle entity) throws Exception {
        entity.setData("{x:y}");
        // validateUpdate compares the reloaded data with the value recorded here.
        closure.put("dataAfterUpdate", entity.getData());
    }

    @Override
    protected void validateUpdate(UserHandle entity) throws Exception {
        Assert.assertEquals(entity.getData(), closure.get("dataAfterUpdate"));
    }
}
