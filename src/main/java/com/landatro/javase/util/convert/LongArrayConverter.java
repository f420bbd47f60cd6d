package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Long Array Converter
 *
 */
public class LongArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is long.
     */
    public static final String TYPE = "long_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a long array. If the given value is null or can not be
     * converted to a long array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getLongArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than a long
        // array.
        return result == null ? defValue : result;
    }
}
