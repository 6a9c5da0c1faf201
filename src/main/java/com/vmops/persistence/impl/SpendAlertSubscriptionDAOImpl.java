/*
 * Pages through spend alert subscriptions by tenant, by user, or by tenant limited to users of
 * that same tenant.
 */
package com.vmops.persistence.impl;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.vmops.model.SpendAlertSubscription;
import com.vmops.model.Tenant;
import com.vmops.model.User;
import com.vmops.persistence.SpendAlertSubscriptionDAO;

@Repository
public class SpendAlertSubscriptionDAOImpl extends GenericHibernateDAO<SpendAlertSubscription, Long> implements
        SpendAlertSubscriptionDAO {

    @Override
    public List<SpendAlertSubscription> findByTenant(Tenant tenant, int page, int perPage) {
        // Pages count from 1, and a perPage of 0 returns all rows, as page in the base class does.
        return page(page, perPage, "from SpendAlertSubscription where tenant = ? order by id", tenant);
    }

    @Override
    public List<SpendAlertSubscription> findByAccountHolder(Tenant tenant, int page, int perPage) {
        // The extra s.user.tenant = s.tenant keeps only subscriptions whose user belongs to the
        // tenant itself.
        return page(page, perPage,
                "from SpendAlertSubscription s where s.tenant = ? and s.user.tenant = s.tenant order by s.id", tenant);
    }

    @Override
    public List<SpendAlertSubscription> findByUser(User user, int page, int perPage) {
        return page(page, perPage, "from SpendAlertSubscription where user = ? order by id", user);
    }
}
