/*
 * Fills a TestJSR303Model with sample values and two addresses, then passes it with the
 * transform-csv.xsl stylesheet to Transformer.transform, which writes a CSV file under /opt/temp.
 * Any exception prints its trace and fails the test, and the stylesheet stream is closed in every
 * case.
 */
package utils;

import com.vmops.utils.DateUtils;
import com.vmops.utils.Transformer;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Assert;
import org.junit.Test;

import validation.TestJSR303Address;
import validation.TestJSR303Model;

public class TransformerTest  {
	
    @Test
    public void test() {
    	TestJSR303Model model=new TestJSR303Model();
   
		model.setIpAddress("2001:db8:85a3:8d3:1319:8a2e:370:7348");		
		model.setBlank("john Don");
		model.setCheckValue("Male");
		model.setUrl("http://www.contentquality.com/mynewtester/cynthia.exe?Url1=http://domain.tld/&rptmode=2kkkkkkkk0");
		model.setcCardValue("4111111111111111");
		model.setGivenDate(DateUtils.parseDate("yyyy-MM-dd", "2013-11-01"));	
		

		TestJSR303Address address=new TestJSR303Address("firs");
		
		model.getAddressList().add(address);
		address=new TestJSR303Address("sec");
		model.getAddressList().add(address);
    	InputStream fis = getClass().getResourceAsStream("/transform-csv.xsl");
    	String fileName="account_statement_%d_%s.csv";
    	// The placeholders are filled by getFormattedFilename, giving
    	// /opt/temp/account_statement_33_12.csv, and mkdirs creates missing parent folders before
    	// the transform writes.
    	File file=new File("/opt/temp/"+getFormattedFilename(fileName));
    	file.getParentFile().mkdirs();
		try {
			Transformer.transform(model,file,fis);
		} catch (Exception e) {			
			e.printStackTrace();
			Assert.fail();
		} finally {
			IOUtils.closeQuietly(fis);
		}
    	
    }
    private String getFormattedFilename(String inputFile){    	
    	// Each placeholder is replaced in one pass, %s with 12 and %d with 33, whatever order they
    	// appear in.
    	String finalFileName=StringUtils.replaceEach(inputFile, new String[]{"%s","%d"}, new String[]{"12","33"}) ;
		return finalFileName;
    }
}
