/*
 * Report parameter keys whose toString is the lower-case name, for example last_record_id.
 */
package utils;

public enum CustomReportConstants {
    MONTH, YEAR, DATE, LIMIT, LAST_RECORD_ID, NUMBER_OF_RECORDS, TRANSFER, GENERATE;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
