package com.landatro.javase.util;

import com.landatro.javase.lang.StringUtil;

import java.lang.reflect.Array;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Typed conversions of loosely typed values (strings, numbers, arrays, collections). Every
 * getter returns the given default when the value is null or can not be converted.
 *
 */
public class DataUtil {

    /**
     * Patterns tried in order by getDate(Object) on a string; the whole string must match.
     */
    private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd" };

    /*------------------------------------------------------*/
    /*-------------------- Single Value --------------------*/
    /*------------------------------------------------------*/
    public static String getString(Object obj, String defValue) {
        // Any object is accepted and toString decides the text, so an array gives its identity
        // string, not its elements.
        return obj != null ? obj.toString() : defValue;
    }

    /**
     * Returns the value as a Number: a Number as it is, a string parsed as a whole number or
     * else as a decimal number (surrounding blanks ignored).
     */
    public static Number getNumber(Object obj, Number defValue) {
        if (obj instanceof Number) {
            return (Number) obj;
        }
        if (obj instanceof String) {
            String s = ((String) obj).trim();
            try {
                // Long is tried first so whole numbers keep full precision: "9007199254740993"
                // stays exact, where a double would round it.
                return Long.valueOf(s);
            } catch (NumberFormatException e) {
                try {
                    // Decimal and exponent forms such as "1.5" or "1e3" land here; Double.valueOf
                    // also accepts "NaN" and "Infinity".
                    return Double.valueOf(s);
                } catch (NumberFormatException e1) {
                    // not a number
                }
            }
        }
        // null and other types fall through to the default.
        return defValue;
    }

    public static byte getByte(Object obj, byte defValue) {
        Number n = getNumber(obj, null);
        // Narrowing keeps only the low bits, so 300 gives 44 as a byte; "1.9" gives 1 by
        // truncation.
        return n != null ? n.byteValue() : defValue;
    }

    public static short getShort(Object obj, short defValue) {
        Number n = getNumber(obj, null);
        return n != null ? n.shortValue() : defValue;
    }

    public static int getInt(Object obj, int defValue) {
        Number n = getNumber(obj, null);
        // Out-of-range values wrap for longs and clamp for doubles: "3000000000" gives
        // -1294967296, while "3e9" gives Integer.MAX_VALUE.
        return n != null ? n.intValue() : defValue;
    }

    public static long getLong(Object obj, long defValue) {
        Number n = getNumber(obj, null);
        return n != null ? n.longValue() : defValue;
    }

    public static float getFloat(Object obj, float defValue) {
        Number n = getNumber(obj, null);
        return n != null ? n.floatValue() : defValue;
    }

    public static double getDouble(Object obj, double defValue) {
        Number n = getNumber(obj, null);
        return n != null ? n.doubleValue() : defValue;
    }

    public static boolean getBoolean(Object obj, boolean defValue) {
        Boolean b = getBooleanObject(obj, null);
        return b != null ? b.booleanValue() : defValue;
    }

    /**
     * A Boolean as it is; the strings true/yes/on/1 and false/no/off/0 in any case; a number is
     * true when not zero.
     */
    public static Boolean getBooleanObject(Object obj, Boolean defValue) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof String) {
            // Only these exact words count after trimming; any other string, such as "2", falls
            // back to the default.
            String s = ((String) obj).trim();
            if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes")
                || s.equalsIgnoreCase("on") || s.equals("1"))
            {
                return Boolean.TRUE;
            }
            if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no")
                || s.equalsIgnoreCase("off") || s.equals("0"))
            {
                return Boolean.FALSE;
            }
        } else if (obj instanceof Number) {
            // The number is compared as a double, so 0.5 is true, and NaN is also true because NaN
            // != 0.
            return ((Number) obj).doubleValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
        }
        return defValue;
    }

    public static char getChar(Object obj, char defValue) {
        Character c = getCharacter(obj, null);
        return c != null ? c.charValue() : defValue;
    }

    /**
     * A Character as it is, the first character of a non-empty string, a number as its
     * character code.
     */
    public static Character getCharacter(Object obj, Character defValue) {
        if (obj instanceof Character) {
            return (Character) obj;
        }
        if (obj instanceof String) {
            String s = (String) obj;
            // An empty string gives the default; a longer string keeps only its first character.
            if (s.length() > 0) {
                return Character.valueOf(s.charAt(0));
            }
        } else if (obj instanceof Number) {
            // A number is cut to int and then to 16 bits: 65 gives 'A', and 65601 also gives 'A'.
            return Character.valueOf((char) ((Number) obj).intValue());
        }
        return defValue;
    }

    /*-----------------------------------------------*/
    /*-------------------- Dates --------------------*/
    /*-----------------------------------------------*/
    /**
     * A Date as it is, a Calendar's time, a number as milliseconds, a string in one of the forms
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; otherwise null.
     */
    public static Date getDate(Object obj) {
        if (obj instanceof Date) {
            return (Date) obj;
        }
        if (obj instanceof Calendar) {
            return ((Calendar) obj).getTime();
        }
        if (obj instanceof Number) {
            // A number counts as milliseconds since the epoch; a fractional value is truncated.
            return new Date(((Number) obj).longValue());
        }
        if (obj instanceof String) {
            String s = ((String) obj).trim();
            for (int i = 0; i < DATE_PATTERNS.length; i++) {
                // SimpleDateFormat is not thread-safe, so a new one for each attempt lets this
                // method run from any thread.
                SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                format.setLenient(false);
                ParsePosition pos = new ParsePosition(0);
                Date d = format.parse(s, pos);
                // The parse must use the whole string, so trailing text such as a time zone makes
                // every pattern fail.
                if (d != null && pos.getIndex() == s.length()) {
                    return d;
                }
            }
        }
        // A value of any other type, or null, gives null.
        return null;
    }

    /**
     * A string is parsed with the given format (null when it does not parse); other values as
     * getDate(Object).
     */
    public static Date getDate(Object obj, DateFormat format) {
        if (obj instanceof String) {
            try {
                // DateFormat.parse(String) only needs a parse from the start, so trailing text is
                // ignored here. The format is used as the caller set it up, including its leniency
                // and thread use.
                return format.parse(((String) obj).trim());
            } catch (ParseException e) {
                return null;
            }
        }
        return getDate(obj);
    }

    /**
     * A Time as it is, a string "HH:mm:ss", or any value getDate(Object) takes.
     */
    public static Time getTime(Object obj, Time defValue) {
        if (obj instanceof Time) {
            return (Time) obj;
        }
        if (obj instanceof String) {
            try {
                // Time.valueOf needs hours, minutes and seconds. "12:30" fails here, then matches
                // none of the date patterns, so it gives the default.
                return Time.valueOf(((String) obj).trim());
            } catch (IllegalArgumentException e) {
                // try the date forms below
            }
        }
        Date d = getDate(obj);
        // A date string keeps its day in the Time's milliseconds, not only the time of day.
        return d != null ? new Time(d.getTime()) : defValue;
    }

    /**
     * A Timestamp as it is, a string "yyyy-MM-dd HH:mm:ss[.fffffffff]", or any value
     * getDate(Object) takes.
     */
    public static Timestamp getTimestamp(Object obj, Timestamp defValue) {
        if (obj instanceof Timestamp) {
            return (Timestamp) obj;
        }
        if (obj instanceof String) {
            try {
                // Timestamp.valueOf needs at least seconds; "yyyy-MM-dd HH:mm" or a date alone
                // fail here and go through the pattern list instead.
                return Timestamp.valueOf(((String) obj).trim());
            } catch (IllegalArgumentException e) {
                // try the date forms below
            }
        }
        Date d = getDate(obj);
        return d != null ? new Timestamp(d.getTime()) : defValue;
    }

    /*------------------------------------------------*/
    /*-------------------- Arrays --------------------*/
    /*------------------------------------------------*/
    /**
     * The elements of a list value: a string split on ',' (blanks around each element removed),
     * an object array, a collection, a primitive array boxed, or a single value as one element.
     */
    private static Object[] toElements(Object obj) {
        if (obj instanceof String) {
            // Only commas split. "1, 2,,3" gives "1", "2", "3", but "a, ,b" gives "a", "", "b"
            // because a blank piece trims to empty.
            String[] array = StringUtil.toStringArray((String) obj, ',');
            for (int i = 0; i < array.length; i++) {
                array[i] = array[i].trim();
            }
            return array;
        }
        if (obj instanceof Object[]) {
            return (Object[]) obj;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).toArray();
        }
        // obj is never null here, since every caller returns the default for null first. Any array
        // left is primitive, and Array.get boxes each element.
        if (obj.getClass().isArray()) {
            Object[] array = new Object[Array.getLength(obj)];
            for (int i = 0; i < array.length; i++) {
                array[i] = Array.get(obj, i);
            }
            return array;
        }
        // A single value becomes a one-element list, so 5 gives {5}.
        return new Object[] { obj };
    }

    /**
     * The numbers of a list value, or null when an element is not a number.
     */
    private static Number[] toNumbers(Object obj) {
        Object[] elements = toElements(obj);
        Number[] numbers = new Number[elements.length];
        for (int i = 0; i < elements.length; i++) {
            numbers[i] = getNumber(elements[i], null);
            if (numbers[i] == null) {
                // One bad element voids the whole array: "1,x,3" gives the default, not a partial
                // result.
                return null;
            }
        }
        return numbers;
    }

    public static String[] getStringArray(Object obj, String[] defArray) {
        if (obj == null) {
            return defArray;
        }
        if (obj instanceof String[]) {
            // The same String[] is returned, so changes to the result show in the source value.
            return (String[]) obj;
        }
        Object[] elements = toElements(obj);
        String[] array = new String[elements.length];
        for (int i = 0; i < array.length; i++) {
            // Elements become their toString text; a null element in an array or collection stays
            // null.
            array[i] = getString(elements[i], null);
        }
        return array;
    }

    public static byte[] getByteArray(Object obj, byte[] defArray) {
        if (obj instanceof byte[]) {
            return (byte[]) obj;
        }
        // A string such as "1,2,300" converts element by element, and 300 narrows to 44 as a byte.
        Number[] numbers = obj != null ? toNumbers(obj) : null;
        if (numbers == null) {
            return defArray;
        }
        byte[] array = new byte[numbers.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = numbers[i].byteValue();
        }
        return array;
    }

    public static short[] getShortArray(Object obj, short[] defArray) {
        if (obj instanceof short[]) {
            return (short[]) obj;
        }
        Number[] numbers = obj != null ? toNumbers(obj) : null;
        if (numbers == null) {
            return defArray;
        }
        short[] array = new short[numbers.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = numbers[i].shortValue();
        }
        return array;
    }

    public static int[] getIntArray(Object obj, int[] defArray) {
        if (obj instanceof int[]) {
            return (int[]) obj;
        }
        Number[] numbers = obj != null ? toNumbers(obj) : null;
        if (numbers == null) {
            return defArray;
        }
        int[] array = new int[numbers.length];
        for (int i = 0; i < array.length; i++) {
            // Decimals truncate toward zero: "1.7,-1.7" gives {1, -1}.
            array[i] = numbers[i].intValue();
        }
        return array;
    }

    public static long[] getLongArray(Object obj, long[] defArray) {
        if (obj instanceof long[]) {
            return (long[]) obj;
        }
        Number[] numbers = obj != null ? toNumbers(obj) : null;
        if (numbers == null) {
            return defArray;
        }
        long[] array = new long[numbers.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = numbers[i].longValue();
        }
        return array;
    }

    public static float[] getFloatArray(Object obj, float[] defArray) {
        if (obj instanceof float[]) {
            return (float[]) obj;
        }
        Number[] numbers = obj != null ? toNumbers(obj) : null;
        if (numbers == null) {
            return defArray;
        }
        float[] array = new float[numbers.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = numbers[i].floatValue();
        }
        return array;
    }

    public static double[] getDoubleArray(Object obj, double[] defArray) {
        if (obj instanceof double[]) {
            return (double[]) obj;
        }
        Number[] numbers = obj != null ? toNumbers(obj) : null;
        if (numbers == null) {
            return defArray;
        }
        double[] array = new double[numbers.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = numbers[i].doubleValue();
        }
        return array;
    }

    public static boolean[] getBooleanArray(Object obj, boolean[] defArray) {
        if (obj == null) {
            return defArray;
        }
        if (obj instanceof boolean[]) {
            return (boolean[]) obj;
        }
        Object[] elements = toElements(obj);
        boolean[] array = new boolean[elements.length];
        for (int i = 0; i < array.length; i++) {
            Boolean b = getBooleanObject(elements[i], null);
            // Unlike getStringArray, one unreadable element returns the default for the whole
            // array.
            if (b == null) {
                return defArray;
            }
            array[i] = b.booleanValue();
        }
        return array;
    }

    /**
     * A char array as it is, a string's characters, or the elements of a list value each as
     * getCharacter.
     */
    public static char[] getCharArray(Object obj, char[] defArray) {
        if (obj == null) {
            return defArray;
        }
        if (obj instanceof char[]) {
            return (char[]) obj;
        }
        if (obj instanceof String) {
            // A string is split into its characters, not on commas: "a,b" gives {'a', ',', 'b'}.
            return ((String) obj).toCharArray();
        }
        Object[] elements = toElements(obj);
        char[] array = new char[elements.length];
        for (int i = 0; i < array.length; i++) {
            // List elements give their first character each, so {"ab", "c"} gives {'a', 'c'}.
            Character c = getCharacter(elements[i], null);
            if (c == null) {
                return defArray;
            }
            array[i] = c.charValue();
        }
        return array;
    }

    /*---------------------------------------------*/
    /*-------------------- Map --------------------*/
    /*---------------------------------------------*/
    /**
     * Parses "name=value" pairs separated by '&' or line breaks into a map, in order; blanks
     * around names and values are removed and a pair without '=' gets an empty value.
     */
    public static Map<String, String> stringToMap(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text != null) {
            // Runs of separators count as one break, so blank lines and "&&" add nothing.
            StringTokenizer st = new StringTokenizer(text, "&\r\n");
            while (st.hasMoreTokens()) {
                String pair = st.nextToken();
                // Only the first '=' splits, so "a=b=c" maps a to "b=c". A later pair with the
                // same name overwrites the value but keeps the first position.
                int index = pair.indexOf('=');
                if (index >= 0) {
                    // A pair like "=x" maps the empty name to "x".
                    map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
                } else if (pair.trim().length() > 0) {
                    map.put(pair.trim(), "");
                }
            }
        }
        return map;
    }
}
