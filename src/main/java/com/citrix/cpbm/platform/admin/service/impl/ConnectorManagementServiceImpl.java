/*
 * Reads a bundle's service definition with the JDK DOM parser, and either checks it or stores it
 * as a Service record that is looked up and updated by name. It also lists the instances of CLOUD
 * services. validateServiceXml and register each parse the stream they are given.
 */
package com.citrix.cpbm.platform.admin.service.impl;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Element;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.admin.service.utils.ServiceResponse;
import com.vmops.model.ServiceInstance;
import com.vmops.persistence.ServiceDAO;
import com.vmops.persistence.ServiceInstanceDao;

/**
 * A bundle's service definition is a {@code <service name="..." type="..."/>} document.
 */
@Service
@Transactional
public class ConnectorManagementServiceImpl implements ConnectorManagementService {

    @Autowired
    private ServiceDAO serviceDAO;

    @Autowired
    private ServiceInstanceDao serviceInstanceDao;

    @Override
    public String validateServiceXml(InputStream serviceXml, String bundleSymbolicName, String bundleVersion,
            ServiceResponse response) {
        // A parse failure yields null here, so bad XML gets the same null result as a wrong root
        // or a blank name.
        Element definition = parse(serviceXml);
        // A definition is valid only when the root is service and its name attribute is not blank;
        // for example, name set to spaces gives null. Other attributes are not checked.
        return definition == null || !"service".equals(definition.getTagName())
                || StringUtils.isBlank(definition.getAttribute("name")) ? null : definition.getAttribute("name");
    }

    /**
     * Saves the defined service, as new or over the one of the same name, with the bundle's
     * version.
     */
    @Override
    public ServiceResponse register(InputStream serviceXml, String bundleSymbolicName, String bundleVersion) {
        ServiceResponse response = new ServiceResponse();
        Element definition = parse(serviceXml);
        // Unparsable XML returns a response whose status is still null, not SUCCESS.
        if (definition == null) {
            return response;
        }
        List<com.vmops.model.Service> services = serviceDAO.getServiceByServiceName(definition.getAttribute("name"));
        // When several services share the name, only the first match is updated; when none does, a
        // new Service is created.
        com.vmops.model.Service service = services.isEmpty() ? new com.vmops.model.Service() : services.get(0);
        service.setServiceName(definition.getAttribute("name"));
        // DOM getAttribute returns an empty string for a missing attribute, so a definition
        // without type stores an empty type.
        service.setType(definition.getAttribute("type"));
        service.setServiceVersionInfo(bundleVersion);
        serviceDAO.save(service);
        response.setStatus(ServiceResponse.Status.SUCCESS);
        return response;
    }

    private Element parse(InputStream serviceXml) {
        try {
            // Any exception, whether from parser setup, IO or parsing, is turned into null.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(serviceXml).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<ServiceInstance> getCloudTypeServiceInstances() {
        // A null first argument and the literal CLOUD go to the DAO as filters; the DAO decides
        // what they match.
        return serviceInstanceDao.getAllServiceInstances(null, "CLOUD");
    }
}
