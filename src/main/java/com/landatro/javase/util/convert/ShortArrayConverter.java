package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Short Array Converter
 *
 */
public class ShortArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is short.
     */
    public static final String TYPE = "short_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a short array. If the given value is null or can not be
     * converted to a short array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getShortArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than a short
        // array.
        return result == null ? defValue : result;
    }
}
