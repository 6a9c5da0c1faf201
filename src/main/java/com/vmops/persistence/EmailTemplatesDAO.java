package com.vmops.persistence;

import java.util.List;

import com.vmops.model.EmailTemplates;

public interface EmailTemplatesDAO extends GenericDAO<EmailTemplates, Long> {

    /**
     * The default template of this name for the language of the locale ("en", "en_US", "EN").
     */
    EmailTemplates findTemplateNameByLocale(String name, String locale);

    EmailTemplates findByTemplateNameLocale(String templateNameLocale);

    /**
     * The templates of a locale, of one category or all when category is null; page from 1, and
     * perPage 0 for all.
     */
    List<EmailTemplates> findByLocale(String locale, EmailTemplates.Category category, int page, int perPage);
}
