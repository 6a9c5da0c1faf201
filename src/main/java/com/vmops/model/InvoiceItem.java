/*
 * Persistent invoice line holding a description, quantity, unit price, service dates, discount,
 * amount, tax and the rate card charge it came from. The constructor stores each value as given,
 * except that the quantity is clamped at zero; the amount is not computed from quantity and unit
 * price here.
 */
package com.vmops.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One line of an invoice: a charge for a quantity over a service period.
 */
@Entity
@Table(name = "invoice_items")
public class InvoiceItem {

    public enum ChargeType {
        CHARGE
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning side of Invoice.invoiceItems; the item is saved under the invoice named here.
     */
    @ManyToOne
    @JoinColumn(name = "invoice_id")
    private Invoice invoice;

    private String description;

    @Column(precision = 19, scale = 4)
    private BigDecimal quantity;

    @Enumerated(EnumType.STRING)
    private ChargeType chargeType;

    @Column(precision = 19, scale = 4)
    private BigDecimal unitPrice;

    @Temporal(TemporalType.TIMESTAMP)
    private Date serviceStartDate;

    @Temporal(TemporalType.TIMESTAMP)
    private Date serviceEndDate;

    @Column(precision = 19, scale = 4)
    private BigDecimal discountAmount;

    /**
     * Read by Invoice.addInvoiceItem to build the invoice total.
     */
    @Column(precision = 19, scale = 4)
    private BigDecimal amount;

    @Column(precision = 19, scale = 4)
    private BigDecimal taxAmount;

    /**
     * Optional link to the rate card charge; may be null.
     */
    @ManyToOne
    @JoinColumn(name = "rate_card_charge_id")
    private RateCardCharge rateCardCharge;

    /**
     * For the persistence provider, which fills the fields from the row.
     */
    public InvoiceItem() {
    }

    /**
     * A negative quantity is taken as none.
     */
    public InvoiceItem(Invoice invoice, String description, BigDecimal quantity, ChargeType chargeType,
            BigDecimal unitPrice, Date serviceStartDate, Date serviceEndDate, BigDecimal discountAmount,
            BigDecimal amount, BigDecimal taxAmount, RateCardCharge rateCardCharge) {
        this.invoice = invoice;
        this.description = description;
        // max keeps the larger value, so -2 becomes 0 and 3.5 stays 3.5; null stays null instead
        // of throwing.
        this.quantity = quantity == null ? null : quantity.max(BigDecimal.ZERO);
        this.chargeType = chargeType;
        this.unitPrice = unitPrice;
        this.serviceStartDate = serviceStartDate;
        this.serviceEndDate = serviceEndDate;
        this.discountAmount = discountAmount;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.rateCardCharge = rateCardCharge;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public Date getServiceStartDate() {
        return serviceStartDate;
    }

    public Date getServiceEndDate() {
        return serviceEndDate;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
