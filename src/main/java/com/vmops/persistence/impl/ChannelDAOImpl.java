package com.vmops.persistence.impl;

import org.springframework.stereotype.Repository;

import com.vmops.model.Channel;
import com.vmops.persistence.ChannelDAO;

@Repository
public class ChannelDAOImpl extends GenericHibernateDAO<Channel, Long> implements ChannelDAO {
}
