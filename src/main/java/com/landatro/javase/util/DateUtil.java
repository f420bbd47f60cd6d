package com.landatro.javase.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 *
 */
public class DateUtil {

    /**
     * Formats the date with the given SimpleDateFormat pattern.
     */
    public static String format(Date date, String pattern) {
        // SimpleDateFormat keeps state while formatting, so each call builds its own instance.
        return new SimpleDateFormat(pattern).format(date);
    }
}
