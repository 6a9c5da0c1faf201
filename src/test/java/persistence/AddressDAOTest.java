/*
 * Checks the address DAO through the DAOTestBase hooks. createEntity fills every street, city and
 * postal field, and copyEntity copies them into a new instance. updateEntity sets a fixed city and
 * postal code, which validateUpdate then compares exactly. testfindById saves, flushes and reloads
 * an address by its generated id.
 */
package persistence;

import com.vmops.model.Address;
import com.vmops.persistence.AddressDAO;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JUnit Test for {@link Address}
 */
public class AddressDAOTest extends DAOTestBase<Address> {
    @Autowired
    private AddressDAO dao;

    @PostConstruct
    public void init() {
        setDao(dao);
    }

    @Override
    protected Address createEntity() throws Exception {
        Address address = new Address();
        // random is inherited; nextInt(1000) yields 0 to 999, so cities look like "bangalore417"
        // and rows differ from one another.
        address.setCity("bangalore" + Integer.toString(random.nextInt(1000)));
        address.setCountry("india" + Integer.toString(random.nextInt(1000)));
        address.setPostalCode("452009");
        address.setState("karnataka");
        address.setStreet1("street1");
        address.setStreet2("street2");
        return address;
    }

    @Override
    protected Address copyEntity(Address address) throws Exception {
        Address newaddress = new Address();
        newaddress.setCity(address.getCity());
        newaddress.setCountry(address.getCountry());
        newaddress.setPostalCode(address.getPostalCode());
        newaddress.setState(address.getState());
        newaddress.setStreet1(address.getStreet1());
        newaddress.setStreet2(address.getStreet2());
        return newaddress;
    }

    @Override
    protected void updateEntity(Address address) throws Exception {
        address.setCity("city");
        address.setPostalCode("0000000");
    }

    @Override
    protected void validate(Address address) throws Exception {
        // expected turns true only when id, street1, postal code and country are all non-null, so
        // the check passes only once the entity has received an id.
        boolean expected = false;
        if((address.getId() !=null) && (address.getStreet1() !=null) && (address.getPostalCode() !=null) && (address.getCountry() !=null)) {
            expected = true;
        }
        Assert.assertEquals(expected,true);
    }

    @Override
    protected void validateUpdate(Address address) throws Exception {
        Assert.assertTrue(address.getCity().equals("city"));
        Assert.assertTrue(address.getPostalCode().equals("0000000"));
    }
    
    @Test
    public void testfindById() {
    	try {
        // Flushing pushes the insert to the database before findById looks the row up. Any
        // exception is printed and then turned into a test failure.
        Address address = createEntity();
        dao.save(address);
            dao.flush();
            Address found = dao.findById(address.getId());
            Assert.assertTrue(found.equals(address));
        } catch (Exception e) {
            System.out.println(e);
            Assert.fail();
    	}
    }
    }
