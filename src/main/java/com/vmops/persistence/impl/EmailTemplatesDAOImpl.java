package com.vmops.persistence.impl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

import com.vmops.model.EmailTemplates;
import com.vmops.persistence.EmailTemplatesDAO;

@Repository
public class EmailTemplatesDAOImpl extends GenericHibernateDAO<EmailTemplates, Long> implements EmailTemplatesDAO {

    @Override
    public EmailTemplates findTemplateNameByLocale(String name, String locale) {
        return findByTemplateNameLocale(name + "_" + locale.split("_")[0].toUpperCase());
    }

    @Override
    public EmailTemplates findByTemplateNameLocale(String templateNameLocale) {
        return first("from EmailTemplates where templateNameLocale = ?", templateNameLocale);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EmailTemplates> findByLocale(String locale, EmailTemplates.Category category, int page, int perPage) {
        Query query = category == null ? query("from EmailTemplates where locale = ? order by sortOrder, id", locale)
                : query("from EmailTemplates where locale = ? and category = ? order by sortOrder, id", locale,
                        category);
        if (perPage > 0) {
            query.setFirstResult(Math.max(page - 1, 0) * perPage);
            query.setMaxResults(perPage);
        }
        return query.list();
    }
}
