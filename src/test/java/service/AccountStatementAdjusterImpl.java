package service;

import com.citrix.cpbm.filters.AccountStatementAdjuster;

/**
 * The account statement adjuster a test plug-in bundle hands out.
 */
public class AccountStatementAdjusterImpl implements AccountStatementAdjuster {
}
