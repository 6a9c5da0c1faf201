package utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The first element of each given enumeration, in turn. The given enumerations are read lazily
 * and only once each, so they may be endless.
 */
public class EnumCollection<T> implements Enumeration<T> {

    private final Enumeration<T>[] enumerations;

    private int next;

    public EnumCollection(Enumeration<T>[] enumerations) {
        this.enumerations = enumerations;
    }

    @Override
    public boolean hasMoreElements() {
        return next < enumerations.length;
    }

    @Override
    public T nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        return enumerations[next++].nextElement();
    }
}
