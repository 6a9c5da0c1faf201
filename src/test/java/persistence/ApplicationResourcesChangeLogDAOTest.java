/*
 * Checks the DAO for change-log rows that pair a bundle symbolic name with a resource version. The
 * hooks create entries with a timestamped bundle name, rename the bundle on update and check that
 * the fields are non-null or changed. The three named tests all look up the stored row for bundle
 * citrix.cpbm.custom.common, then read it, update its version and reload it, or delete it.
 */
package persistence;

import com.vmops.model.ApplicationResourceChangeLog;
import com.vmops.persistence.ApplicationResourcesChangeLogDAO;

import java.util.Date;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JUnit Test for {@link ApplicationResourceChangeLog}
 */
public class ApplicationResourcesChangeLogDAOTest extends DAOTestBase<ApplicationResourceChangeLog> {
	@Autowired
	private ApplicationResourcesChangeLogDAO dao;
	
	
	@PostConstruct
	public void init() {
			setDao(dao);
		}
	

        
	@Override
	protected ApplicationResourceChangeLog createEntity() throws Exception {
		ApplicationResourceChangeLog entity = new ApplicationResourceChangeLog();
		entity.setApplication_resource_version("1.1.1");
		// The timestamp suffix separates runs; a time value of 1234 gives "test1234".
		entity.setBundleSymbolicName("test"+ new Date().getTime());
		return entity;
	}

	@Override
	protected ApplicationResourceChangeLog copyEntity(ApplicationResourceChangeLog entity) throws Exception {
		ApplicationResourceChangeLog newEntity = new ApplicationResourceChangeLog();
		newEntity.setApplication_resource_version(entity.getApplication_resource_version());
		newEntity.setBundleSymbolicName(entity.getBundleSymbolicName());
		return newEntity;
	}

	@Override
	protected void validate(ApplicationResourceChangeLog entity) throws Exception {
		 boolean expected = false;
	        // The id is included, so the check holds only for an entity that has been given one.
	        if (entity.getId() !=null && entity.getApplication_resource_version()!=null && entity.getBundleSymbolicName()!=null) {
	            expected = true;
	        }
	        Assert.assertEquals(expected, true);
	}

	@Override
	protected void updateEntity(ApplicationResourceChangeLog entity) throws Exception {
		// A fixed value, so validateUpdate can compare it exactly.
		entity.setBundleSymbolicName("newtest");
	}

	@Override
	protected void validateUpdate(ApplicationResourceChangeLog entity) throws Exception {
		Assert.assertTrue(entity.getBundleSymbolicName().equals("newtest"));
	}
	
	@Test
    public void testGetApplicationResourceChangeLogForBundle() {
       // Relies on a stored row for this bundle whose id is 14.
       ApplicationResourceChangeLog applicationResourceChangeLog = dao.getApplicationResourceChangeLogForBundle("citrix.cpbm.custom.common");
       Assert.assertNotNull(applicationResourceChangeLog);
       Assert.assertEquals(14, applicationResourceChangeLog.getId().intValue());
    }
	
	@Test
    public void TestSaveOrUpdateApplicationResourceChangeLog() {
       ApplicationResourceChangeLog applicationResourceChangeLog = dao.getApplicationResourceChangeLogForBundle("citrix.cpbm.custom.common");
       // Changes the version to 2.0.0, saves it through the DAO, then reloads by bundle name to
       // confirm the stored version changed.
       applicationResourceChangeLog.setApplication_resource_version("2.0.0");
       dao.saveOrUpdateApplicationResourceChangeLog(applicationResourceChangeLog);
       applicationResourceChangeLog = dao.getApplicationResourceChangeLogForBundle("citrix.cpbm.custom.common");
       Assert.assertEquals("2.0.0", applicationResourceChangeLog.getApplication_resource_version());
    }
	
	@Test
    public void TestDeleteApplicationResourceChangeLog() {
       ApplicationResourceChangeLog applicationResourceChangeLog = dao.getApplicationResourceChangeLogForBundle("citrix.cpbm.custom.common");
       // The version change here is never saved. After delete, the same lookup is expected to
       // return null rather than a row.
       applicationResourceChangeLog.setApplication_resource_version("2.0.0");
       dao.delete(applicationResourceChangeLog);
       applicationResourceChangeLog = dao.getApplicationResourceChangeLogForBundle("citrix.cpbm.custom.common");
       Assert.assertNull(applicationResourceChangeLog);
    }
	
}
