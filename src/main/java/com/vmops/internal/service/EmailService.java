package com.vmops.internal.service;

import java.util.List;

import com.vmops.model.SentEmail;

public interface EmailService {

    List<SentEmail> locateAllSentEmail();
}
