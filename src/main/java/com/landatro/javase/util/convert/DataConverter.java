package com.landatro.javase.util.convert;

/**
 * Converts values into one type.
 *
 */
public interface DataConverter {

    /**
     * Returns the name of the type this converter produces.
     */
    String getType();

    /**
     * Converts the given value; returns the default value if the given value is null or can not
     * be converted.
     */
    Object convert(Object obj, Object defValue);
}
