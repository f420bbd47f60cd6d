package com.landatro.javase.util.convert;

/**
 * Object Converter
 *
 */
public class ObjectConverter extends AbstractConverter {
    public static final String TYPE = "object";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Returns the given value as it is (any value is an object).
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // defValue is never used: AbstractConverter handles null, and every other value passes
        // through.
        return obj;
    }
}
