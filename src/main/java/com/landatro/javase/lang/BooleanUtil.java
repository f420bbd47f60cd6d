package com.landatro.javase.lang;

/**
 * Boolean helpers.
 *
 */
public class BooleanUtil {

    public static final Boolean TRUE = Boolean.TRUE;

    /**
     * Returns the shared Boolean instance for the value.
     */
    public static Boolean toBoolean(boolean value) {
        // Returning the shared constants avoids new objects, so results can be compared with ==.
        return value ? Boolean.TRUE : Boolean.FALSE;
    }
}
