/*
 * Stands in for telephone and phone-type verification. Call and SMS requests require the country
 * code, number and pin to be non-empty digit strings, and the country code must match a country
 * through the injected CountryService. A valid request stores a random reference id in an
 * in-memory map and returns it. getRequestStatus answers 100 for ids in that map and 106
 * otherwise, so status checks only recognize requests made on the same instance. Phone-type checks
 * report success because the allowed-type list is empty.
 */
package common;

import com.citrix.cpbm.platform.admin.service.utils.ServiceInstanceConfiguration;
import com.vmops.internal.service.TelephoneTypeVerificationService;
import com.vmops.internal.service.TelephoneVerificationService;
import com.vmops.model.Country;
import com.vmops.service.CountryService;
import com.vmops.service.exceptions.TelephoneVerificationServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;

public class MockTelephoneVerificationService implements TelephoneVerificationService, TelephoneTypeVerificationService {

    public static boolean enableFlag = false;
    
    @Autowired
    private CountryService countryService;

    public MockTelephoneVerificationService() {
    }

    public static void setENABLE_FLAG(boolean eNABLE_FLAG) {
        enableFlag = eNABLE_FLAG;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Filled by requestCall and requestSMS and never cleared, so every issued id stays known for
     * the lifetime of this instance.
     */
    private Map<String, String> referenceMap = new HashMap<String, String>();

    @Override
    public String getRequestStatus(String requestRefId, String pin) throws TelephoneVerificationServiceException {
        // The pin is not compared: any issued id reports 100, whatever pin is passed.
        if (referenceMap.get(requestRefId) != null) {
            return "100";
        } else {
            // status for an unknown request reference
            return "106";
        }
    }

    @Override
    public String requestCall(String countryCode, String phoneNumber, String pin)
            throws TelephoneVerificationServiceException {
        boolean result = true;

        // Evaluation short-circuits, so once a check fails the later ones are skipped; an invalid
        // country code never reaches the number or pin checks.
        result =  result && isCountryCodeValid(countryCode);
        result =  result && isValidumber(phoneNumber);
        result =  result && isValidumber(pin);
        if (result) {
            String refId = UUID.randomUUID().toString();
            referenceMap.put(refId, "100");
            return refId;
        } else {
            throw new TelephoneVerificationServiceException("Invalid call request");
        }
    }

    
    @Override
    public String requestSMS(String countryCode, String phoneNumber, String pin)
            throws TelephoneVerificationServiceException {
        boolean result = true;
        result =  result && isCountryCodeValid(countryCode);
        result =  result && isValidumber(phoneNumber);
        result =  result && isValidumber(pin);
        if (result) {
            String refId = UUID.randomUUID().toString();
            referenceMap.put(refId, "100");
            return refId;
        } else {
            throw new TelephoneVerificationServiceException("Invalid SMS request");
        }
    }
    
    private boolean isCountryCodeValid(String countryCode){
        
        // Checking digits first keeps null and non-numeric codes away from the country lookup. For
        // example, 44 passes if some country has that ISD code, while +44 fails here.
        if(!isValidumber(countryCode))    return false;
        
        List<Country> countries = countryService.locateCountryByIsdCode(countryCode);
        
        if ((countries != null) && !countries.isEmpty()){
            return true;
        }else{
            return false;
        }
    }
    
    private boolean isValidumber(String number) {
        if (number == null || number.equals(""))
            return false;
        // This pattern also matches the empty string, which is why the line above rejects empty
        // input before matching.
        return Pattern.matches("^[0-9]*$", number);
    }


	@Override
	public List<String> getAllowedTypes() {
        return new ArrayList<String>();
	}


	@Override
	public Map<String, String> verifyPhoneType(String countryCode, String phoneNumber, Locale locale) throws TelephoneVerificationServiceException {
		Map<String, String> resultMap = new HashMap<String, String>();
		
		// getAllowedTypes returns a new empty list on each call, so this first branch is taken and
		// the country code, number and locale are not consulted.
		if (getAllowedTypes().size() == 0 || getAllowedTypes().contains("-1")) {
			resultMap.put("result", "true");
			resultMap.put("message", "Phone type allowed");
		} else if (getAllowedTypes().contains("301")) {
			resultMap.put("result", "true");
			resultMap.put("message", "Phone type allowed");
		} else {
			resultMap.put("result", "true");
			resultMap.put("message", "Phone type NOT allowed");
		}
    	return resultMap;
	}
	
    @Override
    public void setServiceInstanceConfiguration(ServiceInstanceConfiguration serviceInstanceConfiguration) {
    }

    @Override
    public boolean getStatus() {
        return false;
    }

	@Override
	public String getServiceUUID() {
		return null;
	}

	@Override
	public String getServiceInstanceUUID() {
		return null;
	}
	
	@Override
	public ServiceInstanceConfiguration getServiceInstanceConfiguration() {
		return null;
	}
	public static void main(String args[]) {
		// Prints whether the digit pattern used by isValidumber matches the empty string, the case
		// that isValidumber rejects before matching.
		System.out.println(Pattern.matches("^[0-9]*$", ""));
	}
}
