/*
 * JAXB mapping of a sequence element inside export-stream; StreamExportServiceImpl collects each
 * id into the stream's sequence list.
 */
package com.citrix.cpbm.billing.export.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Sequence {

    @XmlAttribute(required = true)
    private String id;

    public String getId() {
        return id;
    }
}
