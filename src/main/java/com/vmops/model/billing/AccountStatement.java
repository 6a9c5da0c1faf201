/*
 * Tracks a tenant's statement for one billing period and the invoices on it, keeping finalCharges
 * as a running total. addInvoice adds each invoice's amount and cancelInvoice subtracts it, while
 * cancelled invoices stay in the set, marked by a removed date. The typed views and renewal total
 * skip cancelled invoices. Invoices cascade with the statement, so persisting or deleting the
 * statement does the same to them.
 */
package com.vmops.model.billing;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.vmops.model.Invoice;
import com.vmops.model.Tenant;

/**
 * A tenant's statement for one billing period: provisional while the period runs, posted once it
 * is billed.
 */
@Entity
@Table(name = "account_statements")
public class AccountStatement {

    public enum State {
        PROVISIONAL, POSTED
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A random UUID is assigned on construction; it must be unique across statements.
     */
    @Column(nullable = false, unique = true)
    private String uuid = UUID.randomUUID().toString();

    @ManyToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    private Tenant tenant;

    @Temporal(TemporalType.TIMESTAMP)
    private Date billingPeriodStartDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date billingPeriodEndDate;

    /**
     * Starts PROVISIONAL and is stored by name.
     */
    @Enumerated(EnumType.STRING)
    private State state = State.PROVISIONAL;

    private boolean dueInvoicesPaid;

    /**
     * Starts at zero and changes only through addInvoice and cancelInvoice. It stays the sum of
     * live invoice amounts only if each invoice is added once and cancelled at most once.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal finalCharges = BigDecimal.ZERO;

    /**
     * Insertion order is kept in memory, and loaded rows come ordered by id. Cascade ALL carries
     * persist, merge and remove on to the invoices.
     */
    @OneToMany(mappedBy = "accountStatement", cascade = CascadeType.ALL)
    @OrderBy("id")
    private Set<Invoice> invoices = new LinkedHashSet<Invoice>();

    public AccountStatement() {
    }

    public AccountStatement(Tenant tenant, Date billingPeriodStartDate, Date billingPeriodEndDate) {
        this.tenant = tenant;
        this.billingPeriodStartDate = billingPeriodStartDate;
        this.billingPeriodEndDate = billingPeriodEndDate;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public Date getBillingPeriodStartDate() {
        return billingPeriodStartDate;
    }

    public Date getBillingPeriodEndDate() {
        return billingPeriodEndDate;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isDueInvoicesPaid() {
        return dueInvoicesPaid;
    }

    public void setDueInvoicesPaid(boolean dueInvoicesPaid) {
        this.dueInvoicesPaid = dueInvoicesPaid;
    }

    public BigDecimal getFinalCharges() {
        return finalCharges;
    }

    /**
     * Every invoice of the statement, cancelled ones included.
     */
    public Set<Invoice> getInvoices() {
        return invoices;
    }

    /**
     * Points the invoice back at this statement first, because Invoice's accountStatement side
     * owns the relation and writes the foreign key. For example, adding 10.00 and then 5.50 brings
     * finalCharges to 15.50.
     */
    public void addInvoice(Invoice invoice) {
        invoice.setAccountStatement(this);
        invoices.add(invoice);
        finalCharges = finalCharges.add(invoice.getAmount());
    }

    /**
     * Marks the invoice cancelled by its removed date instead of dropping it from the set, then
     * takes its amount out of the total: 15.50 less 5.50 leaves 10.00.
     */
    public void cancelInvoice(Invoice invoice, Date removed) {
        invoice.setRemoved(removed);
        finalCharges = finalCharges.subtract(invoice.getAmount());
    }

    /**
     * The invoices of the type that are not cancelled.
     */
    private Set<Invoice> getInvoices(Invoice.Type type) {
        // A new set is built on each call, in the statement's order, so changing it leaves the
        // statement untouched.
        Set<Invoice> result = new LinkedHashSet<Invoice>();
        for (Invoice invoice : invoices) {
            if (invoice.getType() == type && invoice.getRemoved() == null) {
                result.add(invoice);
            }
        }
        return result;
    }

    public Set<Invoice> getSubscriptionInvoices() {
        return getInvoices(Invoice.Type.Subscription);
    }

    public Set<Invoice> getRenewalInvoices() {
        return getInvoices(Invoice.Type.Renewal);
    }

    public BigDecimal getRenewalCharges() {
        // Scale 4 means a statement with no live renewal invoices gives 0.0000. BigDecimal.add
        // keeps the larger scale of its operands, so 0.0000 plus 12.5 gives 12.5000.
        BigDecimal renewalCharges = BigDecimal.ZERO.setScale(4);
        for (Invoice invoice : getRenewalInvoices()) {
            renewalCharges = renewalCharges.add(invoice.getAmount());
        }
        return renewalCharges;
    }
}
