/*
 * JAXB root of billing-export.xml; it maps each export-stream element to an ExportStream in
 * document order. StreamExportServiceImpl unmarshals it once and turns each entry into a
 * StreamConfiguration.
 */
package com.citrix.cpbm.billing.export.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of billing-export.xml: the configured export streams.
 */
@XmlRootElement(name = "billing-export")
@XmlAccessorType(XmlAccessType.FIELD)
public class BillingExport {

    @XmlElement(name = "export-stream")
    private List<ExportStream> exportStream = new ArrayList<ExportStream>();

    /**
     * Returns the field itself, not a copy; a file without export-stream elements gives an empty
     * list.
     */
    public List<ExportStream> getExportStream() {
        return exportStream;
    }
}
