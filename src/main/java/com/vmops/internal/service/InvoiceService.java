package com.vmops.internal.service;

import com.vmops.model.Invoice;
import com.vmops.model.Subscription;
import com.vmops.model.billing.AccountStatement;

/**
 * Bills subscriptions on their tenants' account statements.
 */
public interface InvoiceService {

    /**
     * Bills a new subscription from today: its one-time charges, and its recurring charge up to the end
     * of the statement period (monthly, prorated) or for a whole term (quarterly, yearly). A monthly
     * subscription also gets the renewal invoice for the next period. Null if the statement already
     * bills the subscription.
     */
    Invoice generateSubscriptionInvoice(Subscription subscription, AccountStatement accountStatement);

    /**
     * Renews the tenant's subscriptions due by the end of the statement period, missed renewals
     * included; only renewals due within the period go on the statement. A subscription without a
     * recurring charge stops renewing.
     */
    void generateRenewalInvoices(AccountStatement accountStatement);

    /**
     * Cancels the subscription's renewal invoice on the statement if its service has not started.
     */
    void cancelRenewalInvoice(Subscription subscription, AccountStatement accountStatement);
}
