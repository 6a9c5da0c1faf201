/*
 * Checks uniqueness validation for three channel properties with one injected validator. For each
 * public field, the test reads its Unique annotation by reflection and passes it to initialize. It
 * then asserts that isValid returns false for a sample value. Each initialize call has to come
 * before its isValid call, because the single validator is set up again for every check. The
 * fields only carry annotations, and their values are never read.
 */
package validation;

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

    /**
     * All three annotations point at the CHANNEL model and differ only in uniqueFieldName.
     */
    @Unique(uniqueFieldName = UniqueValidatorField.CODE, modelBean = UniqueValidatorModel.CHANNEL)
    public String code;

    @Unique(uniqueFieldName = UniqueValidatorField.NAME, modelBean = UniqueValidatorModel.CHANNEL)
    public String name;

    @Unique(uniqueFieldName = UniqueValidatorField.FQDN_PREFIX, modelBean = UniqueValidatorModel.CHANNEL)
    public String fqdn_prefix;

    /**
     * Spring fills this in through autowiring.
     */
    @Autowired
    UniqueValidator uniqueValidator;

    @Test
    public void testValidator() {
        Unique uniqueAnnotation = null;
        // Each value object pairs the id 1L with a candidate value. The code and name checks use
        // the same string.
        UniqueValueObject uniqueValidatorObjectCode = new UniqueValueObject(1L, "Channel-15");
        UniqueValueObject uniqueValidatorObjectName = new UniqueValueObject(1L, "Channel-15");
        UniqueValueObject uniqueValidatorObjectPrefix = new UniqueValueObject(1L, "chn1");

        try {
            // getField finds only public fields, so these annotated fields have to stay public.
            uniqueAnnotation = UniqueValidatorTest.class.getField("code").getAnnotation(Unique.class);
            uniqueValidator.initialize(uniqueAnnotation);
            // isValid is called with a null constraint context.
            Assert.assertFalse(uniqueValidator.isValid(uniqueValidatorObjectCode, null));

            uniqueAnnotation = UniqueValidatorTest.class.getField("name").getAnnotation(Unique.class);
            uniqueValidator.initialize(uniqueAnnotation);
            Assert.assertFalse(uniqueValidator.isValid(uniqueValidatorObjectName, null));

            uniqueAnnotation = UniqueValidatorTest.class.getField("fqdn_prefix").getAnnotation(Unique.class);
            uniqueValidator.initialize(uniqueAnnotation);
            Assert.assertFalse(uniqueValidator.isValid(uniqueValidatorObjectPrefix, null));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }
   

}
