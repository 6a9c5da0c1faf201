/*
 * Checks the channel uniqueness validator on three channel fields. Each check reads the @Unique
 * annotation off one of the public fields below, hands it to the shared validator, then validates
 * a UniqueValueObject holding row id 1 and a value. The fields hold no data and carry only their
 * annotations. A code and a name are expected to pass, and an FQDN prefix is expected to fail.
 */
package service;

import com.citrix.cpbm.validator.constraint.Unique;
import com.citrix.cpbm.validator.constraint.impl.UniqueValidator;
import com.citrix.cpbm.validator.constraint.impl.UniqueValidatorField;
import com.citrix.cpbm.validator.constraint.impl.UniqueValidatorModel;
import com.vmops.utils.UniqueValueObject;

import common.ServiceTestsBase;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class UniqueValidatorTest extends ServiceTestsBase {
    @Unique(uniqueFieldName = UniqueValidatorField.CODE, modelBean = UniqueValidatorModel.CHANNEL)
    public String code;

    @Unique(uniqueFieldName = UniqueValidatorField.NAME, modelBean = UniqueValidatorModel.CHANNEL)
    public String name;

    @Unique(uniqueFieldName = UniqueValidatorField.FQDN_PREFIX, modelBean = UniqueValidatorModel.CHANNEL)
    public String fqdn;

    @Autowired
    public UniqueValidator uniqueValidator;

    @Test
    public void testValidator() {

        Unique uniqueAnnotation = null;
        UniqueValueObject uniqueValidatorObjectCode = null;
        try {

            uniqueValidatorObjectCode = new UniqueValueObject(1L, "Code_Channel2");
            // getField finds public fields only, so these annotated fields must stay public or the
            // lookup throws NoSuchFieldException.
            uniqueAnnotation = UniqueValidatorTest.class.getField("code").getAnnotation(Unique.class);
            // The same validator instance is reused, so it is initialized again before every
            // isValid call; each check follows the annotation of the latest initialize.
            uniqueValidator.initialize(uniqueAnnotation);
            // The validation context argument is given as null.
            Assert.assertTrue(uniqueValidator.isValid(uniqueValidatorObjectCode, null));

            uniqueValidatorObjectCode = new UniqueValueObject(1L, "Channel2");
            uniqueAnnotation = UniqueValidatorTest.class.getField("name").getAnnotation(Unique.class);
            uniqueValidator.initialize(uniqueAnnotation);
            Assert.assertTrue(uniqueValidator.isValid(uniqueValidatorObjectCode, null));

            uniqueValidatorObjectCode = new UniqueValueObject(1L, "chn1");
            uniqueAnnotation = UniqueValidatorTest.class.getField("fqdn").getAnnotation(Unique.class);
            uniqueValidator.initialize(uniqueAnnotation);
            // Unlike the two checks above, chn1 as an FQDN prefix with row id 1 is expected to be
            // reported as not unique.
            Assert.assertFalse(uniqueValidator.isValid(uniqueValidatorObjectCode, null));

        } catch (SecurityException e) {
            // Both catches only print the exception and let the method return normally, so JUnit
            // records the test as passed even when a field lookup fails.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

}
