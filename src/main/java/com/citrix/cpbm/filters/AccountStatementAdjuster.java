package com.citrix.cpbm.filters;

/**
 * A plug-in's adjustment of account statements, exported by a customization bundle as an OSGi
 * service.
 */
public interface AccountStatementAdjuster {
}
