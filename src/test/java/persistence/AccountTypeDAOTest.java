/*
 * Checks the account type DAO against a database. Each overridden hook does one job for
 * DAOTestBase: build a fresh entity, copy it without its id, change it, or check it after saving
 * or after updating. The two tests read account types already stored, such as RETAIL and the trial
 * type. init hands the dao field to the base class, so the inherited machinery and these tests
 * work on the same DAO.
 */
package persistence;

import com.vmops.model.AccountType;
import com.vmops.persistence.AccountTypeDAO;

import java.util.List;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JUnit Test for {@link AccountType}
 */
public class AccountTypeDAOTest extends DAOTestBase<AccountType> {
    @Autowired
    private AccountTypeDAO dao;
    @Autowired
    private AccountTypeDAO accountTypeDAO;

    /**
     * Runs after Spring has injected the fields, so setDao always receives a populated DAO.
     */
    @PostConstruct
    public void init() {
        setDao(dao);
    }

    @Override
    protected AccountType createEntity() throws Exception {
        // The millisecond suffix keeps names distinct between runs; a clock reading of 1234 gives
        // "NewACType_1234". Trial starts false so the change made by updateEntity can be seen.
        AccountType accountType = new AccountType("NewACType_" + System.currentTimeMillis(),
                "New AccountType", "New AccountType Description", false);
        return accountType;
    }

    @Override
    protected AccountType copyEntity(AccountType accountType) throws Exception {
        // Builds a new, unsaved instance from the four constructor values only, so no id is
        // carried over.
        return new AccountType(accountType.getName(), accountType.getDisplayName(),
                accountType.getDescription(), accountType.isTrial());
    }

    @Override
    protected void updateEntity(AccountType accountType) throws Exception {
        accountType.setTrial(true);
    }

    @Override
    protected void validate(AccountType accountType) throws Exception {
        // Only the display name is checked, because the name changes with the clock while the
        // display name is fixed.
        Assert.assertEquals("New AccountType", accountType.getDisplayName());
    }

    @Override
    protected void validateUpdate(AccountType accountType) throws Exception {
        Assert.assertEquals(true, accountType.isTrial());

    }

    @Test
    public void testFindByTypeId() throws Exception {
        // The display-name check confirms that initializeEntity returned an entity built by
        // createEntity.
        AccountType accountType = initializeEntity();
        Assert.assertEquals("New AccountType", accountType.getDisplayName());
        List<AccountType> list =  dao.getAllAccountTypes();
        // The lookups expect a stored type named RETAIL, displayed as Retail, and a trial type
        // displayed as Trial. The post-paid lookup and the self-registration default both resolve
        // to the Retail type.
        Assert.assertEquals("RETAIL", accountTypeDAO.getDefaultRegistrationAccountType().getName());
        Assert.assertNotNull(list);
        AccountType found = dao.getTrialAccountType();
        Assert.assertEquals("Trial", found.getDisplayName());
 
        found = dao.getAccountTypeByName("RETAIL");
        Assert.assertEquals("Retail", found.getDisplayName());
     
        found = dao.getOnDemandPostPaidAccountType();
        Assert.assertTrue(found.getDisplayName().equals("Retail"));

        found = dao.getDefaultSelfRegistrationAccountType();
        Assert.assertTrue(found.getDisplayName().equals("Retail"));

        list = dao.getManualRegistrationAccountTypes();
        Assert.assertTrue(list.size() > 0);

        list = dao.getSelfRegistrationAccountTypes();
        Assert.assertTrue(list.size() > 0);
    }
    
    @Test
	public void testGetNotionalBillingAccountTypes() {
    	List<AccountType> lstAccTypes=null;

		// Even with a null argument a list comes back. The test expects exactly two entries, with
		// the first flagged for notional billing.
		lstAccTypes = dao.getNotionalBillingAccountTypes(null);
		Assert.assertNotNull(lstAccTypes);
		Assert.assertTrue(lstAccTypes.get(0).isNotionalBilling());
		Assert.assertEquals(2, lstAccTypes.size());
		
	}
}
