package com.landatro.javase.lang;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 *
 */
public class StringUtil {

    /**
     * Returns true when the string is neither null nor empty.
     */
    public static boolean isValid(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Returns true when the string is null or empty.
     */
    public static boolean isInvalid(String str) {
        return !isValid(str);
    }

    /**
     * Replaces every occurrence of the text <code>from</code> with <code>to</code>, taken
     * literally (no regular expressions).
     */
    public static String replace(String str, String from, String to) {
        // An empty from would match at every index and never advance, so the text is returned as
        // it is. A null to is appended as "null".
        if (isInvalid(str) || isInvalid(from)) {
            return str;
        }
        StringBuffer sb = new StringBuffer(str.length());
        int start = 0;
        int index;
        while ((index = str.indexOf(from, start)) >= 0) {
            sb.append(str, start, index).append(to);
            // Matches do not overlap: replacing "aa" with "b" in "aaa" gives "ba".
            start = index + from.length();
        }
        sb.append(str.substring(start));
        return sb.toString();
    }

    /**
     * Splits the string on the given separator; empty pieces are dropped, so "/a//b" gives
     * {"a", "b"}.
     */
    public static String[] toStringArray(String str, char separator) {
        // StringTokenizer treats a run of separators as one break, which drops empty pieces; an
        // empty string gives an empty array.
        StringTokenizer st = new StringTokenizer(str, String.valueOf(separator));
        List<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns the value as text, or null when the value is null.
     */
    public static String getString(Object value) {
        return getString(value, null);
    }

    /**
     * Returns the value as text, or the default value when the value is null.
     */
    public static String getString(Object value, String defValue) {
        return value != null ? value.toString() : defValue;
    }

    /**
     * Decodes the bytes with the given encoding; an unknown encoding falls back to the platform
     * default.
     */
    public static String toString(byte[] data, String encoding) {
        try {
            // A null encoding throws NullPointerException instead of using the fallback.
            return new String(data, encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
