package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Byte Array Converter
 *
 */
public class ByteArrayConverter extends AbstractConverter {
    /**
     * Name returned by getType; the element type is byte.
     */
    public static final String TYPE = "byte_array";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a byte array. If the given value is null or can not be
     * converted to a byte array, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getByteArray(obj, null);
        // defValue is passed back unchecked, so a caller may get something other than a byte
        // array.
        return result == null ? defValue : result;
    }
}
