package com.vmops.service;

import java.util.List;

public interface BeanValidatorService {

    /**
     * The bean's constraint violations, each as "property message"; empty when it is valid.
     */
    List<String> validate(Object bean);
}
