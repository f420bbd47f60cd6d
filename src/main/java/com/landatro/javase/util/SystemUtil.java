package com.landatro.javase.util;

/**
 * System helpers.
 *
 */
public class SystemUtil {

    /**
     * Returns the user's home directory (system property user.home).
     */
    public static String getUserHome() {
        // Returns null if the property is unset.
        return System.getProperty("user.home");
    }
}
