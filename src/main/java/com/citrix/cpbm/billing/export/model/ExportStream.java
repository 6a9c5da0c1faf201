/*
 * JAXB mapping of one export-stream element: a name attribute, optional batch, export and file
 * children, and repeated sequence children. With field access the children bind by field name, so
 * the elements are expected to be named batch, export, file and sequence. StreamExportServiceImpl
 * reads these getters to build a StreamConfiguration.
 */
package com.citrix.cpbm.billing.export.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One export-stream element. Its batch, export and file children are optional and null when
 * absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ExportStream {

    /**
     * JAXB does not by default reject a document that lacks this attribute on unmarshal, so name
     * can still be null.
     */
    @XmlAttribute(required = true)
    private String name;

    private Batch batch;

    private Export export;

    private File file;

    /**
     * Starts empty, so a stream without sequence elements yields an empty list rather than null.
     */
    private List<Sequence> sequence = new ArrayList<Sequence>();

    public String getName() {
        return name;
    }

    public Batch getBatch() {
        return batch;
    }

    public Export getExport() {
        return export;
    }

    public File getFile() {
        return file;
    }

    public List<Sequence> getSequence() {
        return sequence;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Batch {

        /**
         * Integer rather than int, so an absent size attribute stays null instead of becoming 0.
         */
        @XmlAttribute
        private Integer size;

        public Integer getSize() {
            return size;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Export {

        @XmlAttribute
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * This nested File is not java.io.File; code that uses both must qualify one of them.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class File {

        @XmlAttribute
        private String pattern;

        @XmlAttribute
        private String transformxsl;

        public String getPattern() {
            return pattern;
        }

        public String getTransformxsl() {
            return transformxsl;
        }
    }
}
