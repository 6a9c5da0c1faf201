/*
 * Runs Bean Validation on any object and turns each constraint violation into a readable message,
 * giving an empty list when the object is valid.
 */
package com.vmops.service.impl;

import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.vmops.service.BeanValidatorService;

@Service
public class BeanValidatorServiceImpl implements BeanValidatorService {

    @Autowired
    private Validator validator;

    @Override
    public List<String> validate(Object bean) {
        List<String> messages = new ArrayList<String>();
        for (ConstraintViolation<Object> violation : validator.validate(bean)) {
            // Each message is the property path, a space and the validator's message, such as name
            // may not be null.
            messages.add(violation.getPropertyPath() + " " + violation.getMessage());
        }
        return messages;
    }
}
