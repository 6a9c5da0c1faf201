/*
 * Persistent record of one channel's branding: the stylesheet, favicon and logo file names, the
 * links shown for blog, contact, forum, help, privacy, support and terms of use, the help-desk
 * phone and email, and the default locale and time zone. Each value has a plain getter and setter,
 * with no logic or checks, so any string, including null, is stored as given.
 */
package com.vmops.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The look of a channel's pages, and the help-desk, marketing, locale and time-zone settings it
 * overrides. Unpublished (draft) brandings share the table and the ids.
 */
@Entity
@Table(name = "channel_branding_configurations")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorValue("PUBLISHED")
public class ChannelBrandingConfigurations {

    /**
     * Generated by the database's identity column on insert, so it stays null until the entity is
     * persisted; there is no setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This table holds the link in its channel_id column, so setting the channel here is what
     * stores the association.
     */
    @OneToOne
    @JoinColumn(name = "channel_id")
    private Channel channel;

    /**
     * Only file names are kept, as plain strings; nothing in this class checks that the files
     * exist or resolves them to a location.
     */
    private String cssFileName;

    private String favIconImageFileName;

    private String logoImageFileName;

    /**
     * The links are not checked for form, so a blank or malformed value is persisted as it stands.
     */
    private String blogUrl;

    private String contactUrl;

    private String forumUrl;

    private String helpUrl;

    private String privacyUrl;

    private String supportUrl;

    private String touUrl;

    /**
     * Phone and email are free text with no format check.
     */
    private String helpDeskPhone;

    private String helpDeskEmail;

    /**
     * Kept as strings, not Locale or TimeZone objects, so no parsing or checking happens here; a
     * bad value is stored without error.
     */
    private String defaultLocale;

    private String defaultTimeZone;

    /**
     * Null until the row has been inserted.
     */
    public Long getId() {
        return id;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getCssFileName() {
        return cssFileName;
    }

    public void setCssFileName(String cssFileName) {
        this.cssFileName = cssFileName;
    }

    public String getFavIconImageFileName() {
        return favIconImageFileName;
    }

    public void setFavIconImageFileName(String favIconImageFileName) {
        this.favIconImageFileName = favIconImageFileName;
    }

    public String getLogoImageFileName() {
        return logoImageFileName;
    }

    public void setLogoImageFileName(String logoImageFileName) {
        this.logoImageFileName = logoImageFileName;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getTouUrl() {
        return touUrl;
    }

    public void setTouUrl(String touUrl) {
        this.touUrl = touUrl;
    }

    public String getHelpDeskPhone() {
        return helpDeskPhone;
    }

    public void setHelpDeskPhone(String helpDeskPhone) {
        this.helpDeskPhone = helpDeskPhone;
    }

    public String getHelpDeskEmail() {
        return helpDeskEmail;
    }

    public void setHelpDeskEmail(String helpDeskEmail) {
        this.helpDeskEmail = helpDeskEmail;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public String getDefaultTimeZone() {
        return defaultTimeZone;
    }

    public void setDefaultTimeZone(String defaultTimeZone) {
        this.defaultTimeZone = defaultTimeZone;
    }
}
