package com.landatro.javase.util;

import java.util.Iterator;

/**
 * Named parameters: values stored and read by name.
 *
 */
public interface Parameters<V> {

    /**
     * Unlike the array defaults, the string default is null, not empty.
     */
    String DEFAULT_STRING = null;

    /**
     * Interface fields are static and final, so these empty arrays are shared by every user;
     * having no elements, nothing can be written into them.
     */
    String[] DEFAULT_STRING_ARRAY = new String[0];

    byte[] DEFAULT_BYTE_ARRAY = new byte[0];

    char[] DEFAULT_CHAR_ARRAY = new char[0];

    boolean[] DEFAULT_BOOLEAN_ARRAY = new boolean[0];

    short[] DEFAULT_SHORT_ARRAY = new short[0];

    int[] DEFAULT_INT_ARRAY = new int[0];

    long[] DEFAULT_LONG_ARRAY = new long[0];

    float[] DEFAULT_FLOAT_ARRAY = new float[0];

    double[] DEFAULT_DOUBLE_ARRAY = new double[0];

    /**
     * Returns the value stored under the name, or null.
     */
    Object getObject(String name);

    /**
     * Stores the value under the name and returns the value stored there before, or null.
     */
    Object setObject(String name, Object value);

    /**
     * Returns an iterator over the names (String) of the stored values.
     */
    Iterator getNames();
}
