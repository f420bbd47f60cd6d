package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * String Array Converter
 *
 */
public class StringArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is String.
     */
    public static final String TYPE = "string_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a string array. If the given value is null or can not be
     * converted to a string array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getStringArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than a String
        // array.
        return result == null ? defValue : result;
    }
}
