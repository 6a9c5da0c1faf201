/*
 * Extends the User interface with custom field accessor pairs whose setters carry markers: one
 * unique, one defaulting to defaultCustomValue, one encrypted, and foo with none.
 */
package utils;

import citrix.cpbm.custom.field.annotation.Default;
import citrix.cpbm.custom.field.annotation.Encrypt;
import citrix.cpbm.custom.field.annotation.UniqueValue;

import com.citrix.cpbm.access.User;

public interface UserCustomField extends User {

	public void setFoo(String foo);
	public String getFoo();
	
	@UniqueValue
	public void setUniqueCustom(String uniqueKey);
	public String getUniqueCustom();

	@Default(value="defaultCustomValue")
	public void setDefaultCustom(String defaultKey);
	public String getDefaultCustom();

	@Encrypt
	public void setEncryptCustom(String key);
	public String getEncryptCustom();
	
}
