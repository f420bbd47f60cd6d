package com.landatro.javase.util.convert;

/**
 * Base of the converters: a null value gives the default value, any other value goes to
 * doConvert.
 *
 */
public abstract class AbstractConverter implements DataConverter {

    /**
     * @see DataConverter#convert(Object, Object)
     */
    public Object convert(Object obj, Object defValue) {
        // Null never reaches doConvert, so subclasses need no null check of their own.
        if (obj == null) {
            return defValue;
        }
        return doConvert(obj, defValue);
    }

    /**
     * Converts a value that is not null; returns the default value if it can not be converted.
     */
    protected abstract Object doConvert(Object obj, Object defValue);
}
