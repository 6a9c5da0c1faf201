package com.vmops.utils;

import com.citrix.cpbm.billing.export.model.StreamResult;

import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

public final class Transformer {

    private Transformer() {
    }

    /**
     * Marshals the model with JAXB and writes what the XSL stylesheet makes of it to the file, which
     * is overwritten. The file's folder must exist.
     */
    public static void transform(StreamResult model, File file, InputStream xsl) throws JAXBException,
            TransformerException {
        JAXBSource source = new JAXBSource(JAXBContext.newInstance(model.getClass()), model);
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer(
                new StreamSource(xsl));
        transformer.transform(source, new javax.xml.transform.stream.StreamResult(file));
    }
}
