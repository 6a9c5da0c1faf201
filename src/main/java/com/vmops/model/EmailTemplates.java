/*
 * Persistent template text for one name and locale, either the default or a channel's own copy,
 * grouped by category and ordered by sortOrder. The Category enum turns the code a listing uses
 * into a constant. Each field is set on its own: templateNameLocale, the unique key, is not built
 * here from templateName, locale and channelId, so the caller has to keep them consistent.
 */
package com.vmops.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The text of one email or content template in one language. The key templateNameLocale is the
 * name and the language, e.g. WELCOME_EMAIL_EN; a channel's own copy adds the channel id, e.g.
 * WELCOME_EMAIL_EN_3.
 */
@Entity
@Table(name = "email_templates")
public class EmailTemplates {

    /**
     * The kinds of template, each with the code a listing selects it by.
     */
    public enum Category {
        EMAILS("1"), ALERTS("2"), CONTENTS("4");

        private final String code;

        private Category(String code) {
            this.code = code;
        }

        /**
         * Scans the three constants and compares codes exactly: "2" gives ALERTS, while "3", " 2"
         * or null match none and throw IllegalArgumentException.
         */
        public static Category getCategory(String code) {
            for (Category category : values()) {
                if (category.code.equals(code)) {
                    return category;
                }
            }
            throw new IllegalArgumentException("No template category " + code);
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String templateName;

    private String locale;

    /**
     * Unique, so saving a second row with the same key fails at the database.
     */
    @Column(unique = true)
    private String templateNameLocale;

    /**
     * Mapped as a large object, so the text is not limited by an ordinary column length.
     */
    @Lob
    private String templateText;

    /**
     * Stored by constant name, so renaming a constant breaks rows that already exist.
     */
    @Enumerated(EnumType.STRING)
    private Category category;

    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean channelSpecific;

    /** The channel whose own copy this is; null for the default template. */
    private Long channelId;

    /**
     * A boxed Integer, so it may be null.
     */
    private Integer sortOrder;

    /**
     * Not set automatically; it changes only through setLastUpdatedAt.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUpdatedAt;

    public Long getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTemplateNameLocale() {
        return templateNameLocale;
    }

    public void setTemplateNameLocale(String templateNameLocale) {
        this.templateNameLocale = templateNameLocale;
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setChannelSpecific(Boolean channelSpecific) {
        this.channelSpecific = channelSpecific;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
