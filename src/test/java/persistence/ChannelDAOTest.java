/*
 * Checks the channel DAO and related revision lookups. createEntity builds a PARTNER channel
 * linked both ways to a branding configuration, and records the name and type in closure for
 * validate. updateEntity switches the type to RESELLER. The named tests read stored channel 1,
 * product bundle 2 and product 1 to check revisions, reference catalog revisions, directory-server
 * names and bundle membership.
 */
package persistence;

import com.vmops.model.Channel;
import com.vmops.model.ChannelBrandingConfigurations;
import com.vmops.model.ChannelReferenceCatalogRevision;
import com.vmops.model.ChannelRevision;
import com.vmops.model.Product;
import com.vmops.model.ProductBundle;
import com.vmops.model.ProductCharge;
import com.vmops.model.ProductRevision;
import com.vmops.model.Revision;
import com.vmops.persistence.ChannelDAO;
import com.vmops.persistence.ProductBundleDAO;
import com.vmops.persistence.ProductDAO;
import com.vmops.persistence.RevisionDAO;
import com.vmops.portal.config.SearchParams;

import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import junit.framework.Assert;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JUnit Test for {@link Channel}
 */
public class ChannelDAOTest extends DAOTestBase<Channel> {
    @Autowired
    private ChannelDAO dao;
    @Autowired
    ProductBundleDAO productBundleDAO;
    @Autowired
    ProductDAO productDAO;
    @Autowired
    RevisionDAO revisionDAO;
    
    @PostConstruct
    public void init() {
        setDao(dao);
    }

    @Override
    protected Channel createEntity() throws Exception {
        // Setting both sides of the link, the channel on the branding configuration and the
        // configuration on the channel, is what lets validate find the channel's id through its
        // branding.
        Channel channel = new Channel("Test Chanel" + new Date(),Channel.ChannelType.PARTNER);
        ChannelBrandingConfigurations cbc = new ChannelBrandingConfigurations();
        cbc.setCssFileName("test.jpg");
        cbc.setChannel(channel);
        channel.setChannelBrandingConfigurations(cbc);
        closure.put("name", channel.getName());
        closure.put("channelType", channel.getType());
        return channel;
    }

    @Override
    protected Channel copyEntity(Channel channel) throws Exception {
        Channel copyChannel = new Channel(channel.getName(),channel.getType());
        // The copy shares the source's branding configuration object instead of getting a new one.
        copyChannel.setChannelBrandingConfigurations(channel.getChannelBrandingConfigurations());
        return copyChannel;
    }
    
    @Override
    protected void updateEntity(Channel channel) throws Exception {
        channel.setType(Channel.ChannelType.RESELLER);
        closure.put("channelType", channel.getType());
    }

    @Override
    protected void validate(Channel channel) throws Exception {
        Assert.assertEquals(closure.get("channelType"), channel.getType());
        Assert.assertNotNull(channel.getName());
        Assert.assertNotNull(channel.getType());
        Assert.assertNotNull(channel.getChannelBrandingConfigurations());
        // Confirms the branding configuration points back to this same channel after saving.
        Assert.assertEquals(channel.getId(), channel.getChannelBrandingConfigurations().getChannel().getId());
        Assert.assertEquals("test.jpg", channel.getChannelBrandingConfigurations().getCssFileName());
    }

    @Override
    protected void validateUpdate(Channel channel) throws Exception {
        Assert.assertEquals(closure.get("channelType"), channel.getType());
        Assert.assertNotNull(channel.getName());
        Assert.assertEquals(channel.getId(), channel.getChannelBrandingConfigurations().getChannel().getId());
           
    }

    /**
     * Test method to test if a row was found by
     * {@link ChannelDAO#findByName} and {@link ChannelDAO#findByParam}
     *
     * @throws Exception
     */
    @Test
    public void testFindByTypeId() throws Exception {
        Channel channel = initializeEntity();
        Channel findChannelName = dao.findByName(channel.getName());
        Assert.assertNotNull(findChannelName);
        // findByParam is given the param of the entity that was just set up, so it should find
        // that channel.
        Channel findChannelParam = dao.findByParam(channel.getParam());
        Assert.assertNotNull(findChannelParam);
    }
    
    /**
	 * Test method for testing data retreived using ChannelDAO#findByProductBundle
	 */
	@Test
	public void testfindByProductBundle()  {
		// Asks for a page of at most 10 channels starting at offset 0. The inherited channelDAO is
		// expected to return exactly four channels for bundle 2.
		SearchParams params = new SearchParams();
        params.setMaxResults(10);
        params.setStart(0);
		ProductBundle bundle = productBundleDAO.find(2l); 
		List<Channel> channelList = channelDAO.findByProductBundle(params,bundle);
	
		Assert.assertNotNull(channelList);
		Assert.assertEquals(4, channelList.size()); 
		
	}
	
		
	/**
	 * Test method for testing data retrieved using ChannelDAO#getChannelRevision
	 */
	@Test
	public void testGetChannelRevision() {
		// With a null second argument, the returned channel revision has a null start date. Its
		// product revisions are keyed by Product, so product 1 must have an entry.
		ChannelRevision channelRev = dao.getChannelRevision(dao.find(1l), null);
		Assert.assertNotNull(channelRev);
		Assert.assertEquals(channelRev.getRevision().getStartDate(),null);
		Product product = productDAO.find(1l);
		ProductRevision productRevision = channelRev.getProductRevisionsMap().get(product);
		Assert.assertNotNull(productRevision);
		// Only the first charge whose currency code is "149" is checked, with an expected price of
		// 20. If no charge has that code, the loop asserts nothing.
		for(ProductCharge productCharge : productRevision.getProductCharges()){
			if(productCharge.getCurrencyValue().getCurrencyCode().equals("149")) {
				Assert.assertEquals(Double.valueOf(20), productCharge.getPrice());
				break;
			}
		}
		
	}

	/**
	 * Test method for testing data retrieved using 
	 * ChannelDAO#getChannelReferenceCatalogRevision
	 */
	@Test
	public void testGetChannelReferenceCatalogRevision() {
		
		 Channel channel = dao.find(1L);
		 // The current revision from revisionDAO is paired with channel 1 to look up the reference
		 // catalog revision, which is expected to have id 28.
		 Revision channelRevision =revisionDAO.getCurrentRevision(channel);
		 ChannelReferenceCatalogRevision channelRefCatRev = dao.getChannelReferenceCatalogRevision(channel, channelRevision);
		 
		
		 Assert.assertNotNull(channelRefCatRev);
		 Assert.assertEquals("28", channelRefCatRev.getReferenceCatalogRevision().getId().toString());
		
		
	}

	/**
	 * Test method for testing data retrieved using 
	 * {@link ChannelDAO#getCurrentChannelReferenceCatalogRevision(Channel)}.
	 */
	@Test
	public void testGetCurrentChannelReferenceCatalogRevision() {
		 Channel channel = dao.find(1L);
		 // The current-revision variant must give the same catalog revision, 28, and also channel
		 // revision 17.
		 ChannelReferenceCatalogRevision channelRefCatRev = dao.getCurrentChannelReferenceCatalogRevision(channel);
		 
		
		 Assert.assertNotNull(channelRefCatRev);
		 Assert.assertEquals("28", channelRefCatRev.getReferenceCatalogRevision().getId().toString());
		 Assert.assertEquals("17", channelRefCatRev.getChannelRevision().getId().toString());
		
	}

	/**
	 * Test method for testing data retrieved using 
	 * {@link Channel#getNameInDirectoryServer()}.
	 */
	@Test
	public void testGetChannelDirectoryServerName() {
		 Channel channel = dao.find(1L);
		 // Channel 1's directory-server name is expected to be "Default", and
		 // testGetChannelFromName looks that name back up to id 1.
		 Assert.assertEquals("Default", channel.getNameInDirectoryServer());
	}
	
	/**
	 * Test method for testing data retrieved using 
	 * {@link ChannelDAO#findByNameInDirectoryServer(String)}.
	 */
	@Test
	public void testGetChannelFromName() {
		 Channel channel = dao.findByNameInDirectoryServer("Default");
		 Assert.assertEquals("1",channel.getId().toString());
	}

}
