package com.citrix.cpbm.access.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts an access interface of com.citrix.cpbm.access in front of a model object. A call goes to the object's public
 * method of the same name and parameters; getObject() gives the object itself.
 */
public class CustomProxy implements InvocationHandler {

    private static final String ACCESS_PACKAGE = "com.citrix.cpbm.access.";

    private final Object object;

    private CustomProxy(Object object) {
        this.object = object;
    }

    /**
     * A proxy of the access interface named as the object's class, e.g. access.Tenant for model.Tenant.
     */
    public static Object newInstance(Object object) {
        Class<?> accessType;
        try {
            accessType = Class.forName(ACCESS_PACKAGE + object.getClass().getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No access interface for " + object.getClass().getName(), e);
        }
        return Proxy.newProxyInstance(accessType.getClassLoader(), new Class<?>[] {accessType},
                new CustomProxy(object));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("getObject") && method.getParameterTypes().length == 0) {
            return object;
        }
        try {
            return object.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(object, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
