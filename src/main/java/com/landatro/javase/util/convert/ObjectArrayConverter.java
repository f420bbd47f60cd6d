package com.landatro.javase.util.convert;

import java.util.Collection;

/**
 * Object Array Converter
 *
 */
public class ObjectArrayConverter extends AbstractConverter {
    public static final String TYPE = "object_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into an object array: an object array as it is, a collection's
     * elements, any other value as the only element.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // A String[] is also an Object[] and is returned as it is, not copied.
        if (obj instanceof Object[]) {
            return obj;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).toArray();
        }
        // Primitive arrays land here too and are wrapped whole; defValue is never used.
        return new Object[] { obj };
    }
}
