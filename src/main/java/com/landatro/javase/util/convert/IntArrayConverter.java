package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Int Array Converter
 *
 */
public class IntArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is int.
     */
    public static final String TYPE = "int_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into an int array. If the given value is null or can not be
     * converted to an int array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getIntArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than an int
        // array.
        return result == null ? defValue : result;
    }
}
