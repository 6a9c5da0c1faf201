package com.citrix.cpbm.validator.constraint.impl;

import com.citrix.cpbm.validator.constraint.Unique;
import com.vmops.persistence.ChannelDAO;
import com.vmops.utils.UniqueValueObject;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Checks a value against the stored rows of the model; the row with the value's own id does not
 * count. Null is valid; the context is not used and may be null.
 */
@Component
public class UniqueValidator implements ConstraintValidator<Unique, UniqueValueObject> {

    @Autowired
    private ChannelDAO channelDAO;

    private UniqueValidatorField field;

    private UniqueValidatorModel model;

    @Override
    public void initialize(Unique constraint) {
        field = constraint.uniqueFieldName();
        model = constraint.modelBean();
    }

    @Override
    public boolean isValid(UniqueValueObject value, ConstraintValidatorContext context) {
        if (value == null || value.getValue() == null) {
            return true;
        }
        switch (model) {
        case CHANNEL:
            return channelDAO.findOther(field.getProperty(), value.getValue(), value.getId()) == null;
        default:
            throw new IllegalStateException(model.name());
        }
    }
}
