package com.landatro.javase.util.convert;

/**
 * String Converter Object.
 *
 */
public class StringConverter extends AbstractConverter {

    /**
     * Type.
     */
    public static final String TYPE = "string";

    /*-----------------------------------------------------*/
    /*-------------------- Access Type --------------------*/
    /*-----------------------------------------------------*/
    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /*------------------------------------------------------*/
    /*-------------------- Convert Data --------------------*/
    /*------------------------------------------------------*/
    /**
     * Converts the given value to a String, returns the default value if the given value is null.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // getString is given a null default so that only a null result falls back to defValue.
        Object result = StringConverter.getString(obj, null);
        return result == null ? defValue : result;
    }

    /**
     * Returns the given value as a String (the first element for a non-empty String array),
     * or the default value if the given value is null.
     */
    public static final String getString(Object value, String defValue) {
        String result = defValue;
        if (value != null) {
            if (value instanceof String) {
                result = (String) value;
            } else {
                String s = null;
                // For a String array only the first element is used, e.g. {"a","b"} gives "a". A
                // null first element yields null, which doConvert turns into defValue.
                if (value instanceof String[]) {
                    String[] strings = (String[]) value;
                    if (strings.length > 0) {
                        s = strings[0];
                    } else {
                        // An empty array has no element to take, so the array's own toString() is
                        // returned.
                        s = value.toString();
                    }
                } else {
                    s = value.toString();
                }
                result = s;
            }
        }
        return result;
    }

}
