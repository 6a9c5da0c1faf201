/*
 * A bean with one street property under the NotBlank constraint, for bean validation tests; the
 * street can be set by constructor or setter.
 */
package validation;

import com.citrix.cpbm.validator.constraint.NotBlank;

public class TestJSR303Address {

    @NotBlank
    private String street;

    /**
     * For JAXB.
     */
    public TestJSR303Address() {
    }

    public TestJSR303Address(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
