package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Boolean Array Converter
 *
 */
public class BooleanArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is boolean.
     */
    public static final String TYPE = "boolean_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a boolean array. If the given value is null or can not be
     * converted to a boolean array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getBooleanArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than a boolean
        // array.
        return result == null ? defValue : result;
    }
}
