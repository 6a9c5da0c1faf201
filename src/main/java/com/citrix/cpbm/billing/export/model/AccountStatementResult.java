/*
 * JAXB model of one exported batch of account statements. The constructor copies each statement
 * into a flat Row of six fields. The root element accountStatements then holds one
 * accountStatement element per row, in list order. The no-argument constructors of the result and
 * of Row let JAXB create empty instances.
 */
package com.citrix.cpbm.billing.export.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import com.vmops.model.billing.AccountStatement;

/**
 * A batch of account statements, as the account-statement stream exports them.
 */
@XmlRootElement(name = "accountStatements")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccountStatementResult implements StreamResult {

    /**
     * With field access, JAXB writes this list under the given element name, one element per row.
     * The list starts empty, so the no-argument constructor yields an empty batch.
     */
    @XmlElement(name = "accountStatement")
    private List<Row> rows = new ArrayList<Row>();

    public AccountStatementResult() {
    }

    public AccountStatementResult(List<AccountStatement> statements) {
        // A null list throws NullPointerException here; an empty list leaves rows empty.
        for (AccountStatement statement : statements) {
            rows.add(new Row(statement));
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Row {

        private String uuid;

        private String accountId;

        private Date billingPeriodStartDate;

        private Date billingPeriodEndDate;

        private String state;

        private BigDecimal finalCharges;

        public Row() {
        }

        /**
         * Reads the tenant and the state through the statement, so a statement whose tenant or
         * state is null throws NullPointerException here.
         */
        Row(AccountStatement statement) {
            uuid = statement.getUuid();
            accountId = statement.getTenant().getAccountId();
            billingPeriodStartDate = statement.getBillingPeriodStartDate();
            billingPeriodEndDate = statement.getBillingPeriodEndDate();
            // name() stores the enum constant's name as plain text.
            state = statement.getState().name();
            finalCharges = statement.getFinalCharges();
        }
    }
}
