/*
 * Writes timestamps into the state array Hibernate passes on insert and on dirty flush. onSave
 * fills createdAt only when it is empty and always sets updatedAt, while onFlushDirty refreshes
 * only updatedAt.
 */
package com.vmops.persistence.impl;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Stamps createdAt on insert and updatedAt on insert and update, for every entity that has them.
 */
public class TimestampInterceptor extends EmptyInterceptor {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        Date now = new Date();
        boolean changed = stamp(state, propertyNames, "createdAt", now, false);
        // The updatedAt stamp sits left of ||, so it runs even when createdAt changed. Returning
        // true tells Hibernate that the state array was modified.
        return stamp(state, propertyNames, "updatedAt", now, true) || changed;
    }

    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
            String[] propertyNames, Type[] types) {
        return stamp(currentState, propertyNames, "updatedAt", new Date(), true);
    }

    private boolean stamp(Object[] state, String[] propertyNames, String property, Date now, boolean overwrite) {
        for (int i = 0; i < propertyNames.length; i++) {
            // Stops at the first property with that name. An entity without the property is left
            // untouched, and false is returned.
            if (propertyNames[i].equals(property) && (overwrite || state[i] == null)) {
                state[i] = now;
                return true;
            }
        }
        return false;
    }
}
