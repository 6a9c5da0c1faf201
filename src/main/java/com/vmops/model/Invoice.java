/*
 * Persistent invoice for one subscription and service period; it owns its items and may belong to
 * an account statement. Amount, tax and discount start at zero with four decimal places.
 * addInvoiceItem appends an item and adds the item's amount to the total, and nothing else here
 * changes the total; tax and discount are never updated in this class, and items added straight to
 * the list from getInvoiceItems leave the amount unchanged.
 */
package com.vmops.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

import com.vmops.model.billing.AccountStatement;

/**
 * What a subscription is billed for one service period, item by item; it belongs to the statement
 * of the period it is billed in.
 */
@Entity
@Table(name = "invoices")
public class Invoice {

    public enum Type {
        Subscription, Renewal
    }

    public enum InvoiceState {
        Provisional
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String handle;

    @ManyToOne
    @JoinColumn(name = "account_statement_id")
    private AccountStatement accountStatement;

    @ManyToOne
    @JoinColumn(name = "subscription_id", nullable = false)
    private Subscription subscription;

    @Enumerated(EnumType.STRING)
    private Type type;

    /**
     * New invoices start as Provisional, the only state defined.
     */
    @Enumerated(EnumType.STRING)
    private InvoiceState state = InvoiceState.Provisional;

    /**
     * setScale(4) gives 0.0000, which matches the column's scale.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal amount = BigDecimal.ZERO.setScale(4);

    @Column(precision = 19, scale = 4)
    private BigDecimal taxAmount = BigDecimal.ZERO.setScale(4);

    @Column(precision = 19, scale = 4)
    private BigDecimal discountAmount = BigDecimal.ZERO.setScale(4);

    @Temporal(TemporalType.TIMESTAMP)
    private Date serviceStartDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date serviceEndDate;

    /**
     * Null until setRemoved is called.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date removed;

    /**
     * The items table's invoice_id column owns this link, so each item must point to this invoice
     * itself. CascadeType.ALL saves and deletes the items along with the invoice, and loaded items
     * are ordered by id.
     */
    @OneToMany(mappedBy = "invoice", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<InvoiceItem> invoiceItems = new ArrayList<InvoiceItem>();

    public Invoice() {
    }

    public Invoice(Subscription subscription, Type type, String handle, Date serviceStartDate, Date serviceEndDate) {
        this.subscription = subscription;
        this.type = type;
        this.handle = handle;
        this.serviceStartDate = serviceStartDate;
        this.serviceEndDate = serviceEndDate;
    }

    public Long getId() {
        return id;
    }

    public AccountStatement getAccountStatement() {
        return accountStatement;
    }

    public void setAccountStatement(AccountStatement accountStatement) {
        this.accountStatement = accountStatement;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public Type getType() {
        return type;
    }

    public InvoiceState getState() {
        return state;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public Date getServiceStartDate() {
        return serviceStartDate;
    }

    public Date getServiceEndDate() {
        return serviceEndDate;
    }

    public Date getRemoved() {
        return removed;
    }

    public void setRemoved(Date removed) {
        this.removed = removed;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<InvoiceItem> getInvoiceItems() {
        return invoiceItems;
    }

    /**
     * Adds the item and its amount to the invoice.
     */
    public void addInvoiceItem(InvoiceItem invoiceItem) {
        // Does not set the item's invoice; the item must already point here, as the InvoiceItem
        // constructor allows, or the link is not stored.
        invoiceItems.add(invoiceItem);
        // BigDecimal is immutable, so the sum is reassigned: 0.0000 plus an item of 12.50 gives
        // 12.5000. An item with a null amount throws NullPointerException here, after it has
        // already been added to the list.
        amount = amount.add(invoiceItem.getAmount());
    }
}
