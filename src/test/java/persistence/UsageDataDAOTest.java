/*
 * Gives DAOTestBase UsageData fixtures with raw number 12, reference id "12345", and a type made
 * unique by the current time. validate only requires that the stored entity has an id. Both update
 * hooks are empty, so the update round trip adds no extra checks.
 */
package persistence;

import com.citrix.cpbm.platform.model.UsageData;
import com.citrix.cpbm.platform.persistence.UsageDataDAO;

import java.util.Date;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.springframework.beans.factory.annotation.Autowired;

public class UsageDataDAOTest extends DAOTestBase<UsageData> {
    @Autowired
    private UsageDataDAO dao;

    @PostConstruct
    public void init() {
        setDao(dao);
    }

    @Override
    protected UsageData createEntity() throws Exception {
        UsageData entity = new UsageData();
        entity.setRawNumber(new Double("12"));
        // The millisecond timestamp keeps the type distinct between entities created at different
        // times.
        entity.setType("Network" + new Date().getTime());
        entity.setReferenceId("12345");
        return entity;
    }

    @Override
    protected UsageData copyEntity(UsageData entity) throws Exception {
        UsageData newEntity = new UsageData();
        newEntity.setRawNumber(entity.getRawNumber());
        newEntity.setType(entity.getType());
        newEntity.setReferenceId(entity.getReferenceId());
        return newEntity;
    }

    @Override
    protected void validate(UsageData entity) throws Exception {
        // Passes only when getId is non-null; an entity that never received an id fails.
        boolean expected = false;
        if (entity.getId() != null) {
            expected = true;
        }
        Assert.assertEquals(expected, true);
    }

    @Override
    protected void updateEntity(UsageData entity) throws Exception {
    }

    @Override
    protected void validateUpdate(UsageData entity) throws Exception {
    }
}
