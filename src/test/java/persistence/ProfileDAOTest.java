/*
 * Tests ProfileDAO. The base-class hooks save a randomly named global profile and compare its
 * name, while updateEntity and validateUpdate are empty, so the update pass changes and checks
 * nothing. Other tests drive the base class's validation helpers on the name field, read the
 * seeded Root profile, and save a tenant profile with one authority. A final test checks that the
 * scope queries together return the same profiles that findAll reports.
 */
package persistence;

import com.vmops.model.Authority;
import com.vmops.model.Profile;
import com.vmops.model.ProfileAuthority;
import com.vmops.model.SecurityContextScope;
import com.vmops.persistence.AuthorityDAO;
import com.vmops.persistence.ProfileDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Tests for ProfileDAO.
 *
 */
public class ProfileDAOTest extends DAOTestBase<Profile>{
	
	@Autowired
	private ProfileDAO dao;
	
	@Autowired
	private AuthorityDAO authorityScopeDAO;
 	
	@PostConstruct
	public void init() {
		setDao(dao);
	}
		
	@Override
	protected Profile createEntity() throws Exception { 
		Profile profile = new Profile("Test " + random.nextInt(), SecurityContextScope.Scope.GLOBAL);
		closure.put("name", profile.getName());
		return profile;
	}
	
	@Override
	protected Profile copyEntity(Profile profile) throws Exception { 
		Profile newProfile = new Profile( profile.getName(), profile.getScope()); 
		return newProfile;
	}
	@Override
	protected void updateEntity(Profile profile) throws Exception { 
	}

	@Override
	protected void validate(Profile profile) throws Exception { 
		Assert.assertEquals(closure.get("name"), profile.getName());
	}
	
	@Override
	protected void validateUpdate(Profile profile) throws Exception { 
	}

	@Test
	public void testName() throws Exception {
		String[] valid = new String[]{"Test"};
		
		// Each row pairs an invalid name with the expected validation key. Both null and the empty
		// string must be rejected as NotEmpty.
		String[][] invalid = new String[][] { {null,"NotEmpty"}, {"","NotEmpty"}};
		String testField = "name";
		
		for ( String[] testcase : invalid ){
			Profile profile = new Profile( testcase[0], SecurityContextScope.Scope.GLOBAL);
			verifyInvalid(testField, testcase[0], testcase[1], profile);
		}

		for ( String testcase : valid ){
			Profile profile = new Profile( testcase, SecurityContextScope.Scope.GLOBAL);
			verifyValid(profile, testcase );
		}
	}
	
	/**
	 * Verifies list finder for the name.
	 */
	@Test
	public void testFindByName(){
		Profile profile = dao.findByName("Root");
		Assert.assertEquals("Root", profile.getName());
		Collection<ProfileAuthority> authorities = profile.getProfileAuthorities();
		// The seeded Root profile must carry eleven authorities.
		Assert.assertEquals(11, authorities.size());
	}
	
	/**
	 * Verifies ProfileAuthorities
	 */
	@Test
	public void testProfileAuthority(){
		Profile profile = new Profile("Test Profile", SecurityContextScope.Scope.TENANT);
		Authority authorityScope = authorityScopeDAO.findByAuthority( "ROLE_ACCOUNT_CRUD");
		ProfileAuthority tCrud = new ProfileAuthority(authorityScope, profile);
		profile.addAuthority(tCrud);
		dao.save(profile);
		
		Profile found = dao.findByName("Test Profile");
		Assert.assertEquals(profile, found);
		
		// Exactly one authority must come back, the ROLE_ACCOUNT_CRUD link added above, matched by
		// equals in the loop below.
		Assert.assertEquals(1, found.getProfileAuthorities().size());
		
		boolean foundTCrud = false;
		for ( ProfileAuthority authority : found.getProfileAuthorities() ){	
			if ( tCrud.equals(authority) ){
				foundTCrud = true;
			}
		}
		Assert.assertTrue(foundTCrud);		
	}
	
	/**
	 * Verifies fetching ops profiles versus tnt profiles.
	 */
	@Test
	public void testListProfiles() {
		List<Profile> profiles = dao.findAll(null);
		List<Profile> ops = new ArrayList<Profile>();
		List<Profile> tnt = new ArrayList<Profile>();
		
		for ( Profile profile : profiles ){	
			// findAll(null) is split by isOperationsProfile into operations and tenant profiles,
			// which serve as the reference sets.
			if ( profile.isOperationsProfile() ){
				ops.add(profile);
			} else {
				tnt.add(profile);
			}
		}
		
		List<Profile> foundOps = dao.listProfiles(SecurityContextScope.Scope.GLOBAL);
		// addAll onto the returned list requires the DAO to return a modifiable list.
		foundOps.addAll(dao.listProfiles(SecurityContextScope.Scope.GLOBAL_ADMIN));
		
		// Equal sizes plus containment both ways check that GLOBAL and GLOBAL_ADMIN together cover
		// every operations profile and nothing else.
		Assert.assertEquals(ops.size(), foundOps.size());
		Assert.assertTrue(foundOps.containsAll(ops));
		Assert.assertTrue(ops.containsAll(foundOps));
		
		List<Profile> foundTnt = dao.listProfiles(SecurityContextScope.Scope.TENANT);
		foundTnt.addAll(dao.listProfiles(SecurityContextScope.Scope.TENANT_ADMIN));
		Assert.assertEquals(tnt.size(), foundTnt.size());
		Assert.assertTrue(foundTnt.containsAll(tnt));
		Assert.assertTrue(tnt.containsAll(foundTnt));
	}
}
