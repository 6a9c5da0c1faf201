package com.vmops.utils;

import java.util.List;

import com.vmops.model.billing.AccountStatement;

public class AccountStatementUtils {

    /**
     * The oldest statement of the unpaid run that ends with the newest statement: a paid statement
     * settles every statement before it. The list is newest first; null when the newest is paid.
     */
    public static AccountStatement getFirstUnsettledPostedAccountStatement(List<AccountStatement> accountStatements) {
        AccountStatement first = null;
        for (AccountStatement accountStatement : accountStatements) {
            if (accountStatement.isDueInvoicesPaid()) {
                break;
            }
            first = accountStatement;
        }
        return first;
    }
}
