/*
 * A bean with one field for each custom constraint annotation, used as a test target for
 * constraint validation. It has plain getters and setters and implements StreamResult. It is also
 * annotated for JAXB, so the same instance can be marshalled to XML.
 */
package validation;

import com.citrix.cpbm.billing.export.model.StreamResult;
import com.citrix.cpbm.validator.constraint.CreditCard;
import com.citrix.cpbm.validator.constraint.DateRange;
import com.citrix.cpbm.validator.constraint.IPAddress;
import com.citrix.cpbm.validator.constraint.List;
import com.citrix.cpbm.validator.constraint.NotBlank;
import com.citrix.cpbm.validator.constraint.Url;

import java.util.ArrayList;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Names the JAXB root element TestJSR303Model, so XML output uses this element name.
 */
@XmlRootElement (name="TestJSR303Model")
public class TestJSR303Model implements StreamResult {

    @IPAddress 
    private String ipAddress;

    // The range bounds are written as text in the format given, yyyy-MM-dd.
    @DateRange(startDate="2013-10-01", endDate="2013-12-01", format="yyyy-MM-dd")
    private Date givenDate;

    @NotBlank
    private String blank;

    // The annotation lists the allowed values, here Male and Female.
    @List(value = { "Male", "Female"})
    private String checkValue;

    @Url(allowedValues = "")
    private String url;
    
    @CreditCard
    private String cCardValue; 
    
    // Starts as an empty ArrayList, so getAddressList returns null only after
    // setAddressList(null).
    private java.util.List<TestJSR303Address> addressList = new ArrayList<TestJSR303Address>();

    public String getcCardValue() {
        return cCardValue;
    }


    public void setcCardValue(String cCardValue) {
        this.cCardValue = cCardValue;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBlank() {
        return blank;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    public void setBlank(String blank) {
        this.blank = blank;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Date getGivenDate() {
        return givenDate;
    }

    public void setGivenDate(Date givenDate) {
        this.givenDate = givenDate;
    }

    public java.util.List<TestJSR303Address> getAddressList() {
        return addressList;
    }

    // Stores the given list reference as is, so later changes by the caller show through
    // getAddressList.
    public void setAddressList(java.util.List<TestJSR303Address> addressList) {
        this.addressList = addressList;
    }


}
