package com.citrix.cpbm.access.proxy;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public final class CustomProxyUtils {

    private CustomProxyUtils() {
    }

    /**
     * The property names of the getters of the given type marked {@link Searchable}, comma
     * separated and in name order; empty if there is none.
     */
    public static String getSearchableFields(Class<?> type) {
        Method[] methods = type.getMethods();
        Arrays.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder fields = new StringBuilder();
        for (Method method : methods) {
            if (method.isAnnotationPresent(Searchable.class) && method.getName().startsWith("get")) {
                if (fields.length() > 0) {
                    fields.append(',');
                }
                fields.append(Introspector.decapitalize(method.getName().substring(3)));
            }
        }
        return fields.toString();
    }
}
