/*
 * Looks up email templates by a combined name and locale key. It also pages the templates of one
 * locale, optionally of one category, by sort order and then id.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.EmailTemplates;
import com.vmops.persistence.EmailTemplatesDAO;

@Repository
public class EmailTemplatesDAOImpl extends GenericHibernateDAO<EmailTemplates, Long> implements EmailTemplatesDAO {

    @Override
    public EmailTemplates findTemplateNameByLocale(String name, String locale) {
        // Keeps only the language part of the locale, upper-cased, so name welcome with locale
        // en_US looks up welcome_EN. A null locale throws a NullPointerException.
        return findByTemplateNameLocale(name + "_" + locale.split("_")[0].toUpperCase());
    }

    @Override
    public EmailTemplates findByTemplateNameLocale(String templateNameLocale) {
        return first("from EmailTemplates where templateNameLocale = ?", templateNameLocale);
    }

    @Override
    public List<EmailTemplates> findByLocale(String locale, EmailTemplates.Category category, int page, int perPage) {
        // A null category lists the templates of every category in the locale.
        if (category == null) {
            return page(page, perPage, "from EmailTemplates where locale = ? order by sortOrder, id", locale);
        }
        return page(page, perPage, "from EmailTemplates where locale = ? and category = ? order by sortOrder, id",
                locale, category);
    }
}
