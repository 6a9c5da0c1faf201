/*
 * Checks that each CustomReportConstants value listed renders through toString as its lowercase
 * key, for example LAST_RECORD_ID as last_record_id.
 */
package utils;

import junit.framework.Assert;

import org.junit.Test;

public class CustomReportsConstantsTest {
	
	@Test
	public void testCustomReportsConstantsTest(){
		// Each expected string is compared exactly, so any change in case or separator fails the
		// test.
		Assert.assertEquals("month", CustomReportConstants.MONTH.toString());
		Assert.assertEquals("year", CustomReportConstants.YEAR.toString());
		Assert.assertEquals("date", CustomReportConstants.DATE.toString());
		Assert.assertEquals("limit", CustomReportConstants.LIMIT.toString());
		Assert.assertEquals("last_record_id", CustomReportConstants.LAST_RECORD_ID.toString());
		Assert.assertEquals("number_of_records", CustomReportConstants.NUMBER_OF_RECORDS.toString());
		Assert.assertEquals("transfer", CustomReportConstants.TRANSFER.toString());
		Assert.assertEquals("generate", CustomReportConstants.GENERATE.toString());
	}
}
