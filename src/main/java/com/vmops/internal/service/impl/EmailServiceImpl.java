package com.vmops.internal.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.vmops.internal.service.EmailService;
import com.vmops.model.SentEmail;
import com.vmops.persistence.SentEmailDAO;

@Service
@Transactional
public class EmailServiceImpl implements EmailService {

    @Autowired
    private SentEmailDAO sentEmailDAO;

    @Override
    public List<SentEmail> locateAllSentEmail() {
        return sentEmailDAO.findAll(null);
    }
}
