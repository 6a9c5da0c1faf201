/*
 * Checks the billing group DAO. The hooks record the expected name and description in the
 * inherited closure map when they create or change a group, and validate and validateUpdate
 * compare against those recorded values. The named tests read the stored groups and create one
 * through createBillingGroup.
 */
package persistence;

import com.vmops.model.BillingGroup;
import com.vmops.persistence.BillingGroupDAO;

import java.util.Collection;
import java.util.Date;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JUnit Test for {@link BillingGroup}
 */
public class BillingGroupDAOTest extends DAOTestBase<BillingGroup> {
    @Autowired
    private BillingGroupDAO dao;

    @PostConstruct
    public void init() {
        setDao(dao);
    }

    @Override
    protected BillingGroup createEntity() throws Exception {
        // Date.toString has one-second resolution, so names differ between runs at least a second
        // apart. The second argument becomes the description, which copyEntity reads back as such.
        BillingGroup billingGroup = new BillingGroup("TestCategory" + new Date(),"TestChannel");
        closure.put("name", billingGroup.getName());
        closure.put("description", billingGroup.getDescription());
        return billingGroup;
    }

    @Override
    protected BillingGroup copyEntity(BillingGroup billingGroup)
            throws Exception {
        BillingGroup copyBillingGroup = new BillingGroup(billingGroup.getName(),
                billingGroup.getDescription());
        return copyBillingGroup;
    }

    @Override
    protected void validate(BillingGroup billingGroup) throws Exception {
        Assert.assertEquals(closure.get("name"),billingGroup.getName());
        Assert.assertNotNull(billingGroup.getName());
        Assert.assertEquals(closure.get("description"),billingGroup.getDescription());
        Assert.assertNotNull(billingGroup.getDescription());

    }

    @Override
    protected void updateEntity(BillingGroup billingGroup) throws Exception {
        // The new name replaces the one in closure, so validateUpdate checks the updated value
        // rather than the original.
        billingGroup.setName("TestCategory" + new Date());
        closure.put("name", billingGroup.getName());
    }

    @Override
    protected void validateUpdate(BillingGroup billingGroup) throws Exception {
        Assert.assertEquals(closure.get("name"),billingGroup.getName());
        Assert.assertNotNull(billingGroup.getName());

    }

    /**
	 * Test method for {@link com.vmops.persistence.BillingGroupDAO#getBillingGroup(long)}.
	 */
	@Test
	public void testGetBillingGroup() {
		// Expects a stored group with id 1 named cat1.
		BillingGroup billingGroup = dao.getBillingGroup(1l);
		Assert.assertNotNull(billingGroup);
		Assert.assertEquals("cat1", billingGroup.getName());
	}

	/**
	 * Test method for {@link com.vmops.persistence.BillingGroupDAO#getBillingGroups()}.
	 */
	@Test
	public void testGetChannelCategories() {
		Collection<BillingGroup> billingGroups = dao.getBillingGroups();
		// Expects exactly three stored groups, with cat1 coming first from the collection's
		// iterator.
		Assert.assertEquals(3, billingGroups.size());
		Assert.assertEquals("cat1", billingGroups.iterator().next().getName());
	}

	/**
	 * Test method for {@link com.vmops.persistence.BillingGroupDAO#createBillingGroup(com.vmops.model.BillingGroup)}.
	 */
	@Test
	public void testCreateBillingGroup() {
		BillingGroup billingGroup = new BillingGroup("test", "test");
		// The returned group must keep the name and description it was created with.
		BillingGroup savedBillingGroup = dao.createBillingGroup(billingGroup);
		Assert.assertNotNull(savedBillingGroup);
		Assert.assertEquals("test", savedBillingGroup.getName());
		Assert.assertEquals("test", savedBillingGroup.getDescription());
	}

}
