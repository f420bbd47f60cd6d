package com.landatro.javase.lang;

/**
 * Array helpers.
 *
 */
public class ArrayUtil {

    /**
     * Returns true when the array is neither null nor empty.
     */
    public static boolean isValid(byte[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Returns true when the array is neither null nor empty.
     */
    public static boolean isValid(char[] array) {
        // A separate overload is needed because byte[] and char[] share no array type but Object.
        return array != null && array.length > 0;
    }
}
