package com.vmops.persistence.impl;

import org.hibernate.Hibernate;
import org.springframework.stereotype.Repository;

import com.vmops.model.ChannelBrandingConfigurations;
import com.vmops.persistence.ChannelBrandingConfigurationsDAO;

@Repository
public class ChannelBrandingConfigurationsDAOImpl extends GenericHibernateDAO<ChannelBrandingConfigurations, Long>
        implements ChannelBrandingConfigurationsDAO {

    /**
     * Loads the branding as stored; one that does not exist is an error, not null.
     */
    @Override
    public ChannelBrandingConfigurations find(Long id) {
        Object configurations = getSession().load(ChannelBrandingConfigurations.class, id);
        Hibernate.initialize(configurations);
        return (ChannelBrandingConfigurations) configurations;
    }
}
