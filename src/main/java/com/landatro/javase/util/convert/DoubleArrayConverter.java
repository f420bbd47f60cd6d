package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Double Array Converter
 *
 */
public class DoubleArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is double.
     */
    public static final String TYPE = "double_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a double array. If the given value is null or can not be
     * converted to a double array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getDoubleArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than a double
        // array.
        return result == null ? defValue : result;
    }
}
