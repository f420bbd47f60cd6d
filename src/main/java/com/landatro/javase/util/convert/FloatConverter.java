package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Float Converter
 *
 */
public class FloatConverter extends AbstractConverter {
    /**
     * Name returned by getType for float results.
     */
    public static final String TYPE = "float";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a float. If the given value is null or can not be
     * converted to a float, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Number result = DataUtil.getNumber(obj, null);
        // floatValue keeps only about 7 digits: 16777217 becomes 16777216.0.
        return result == null ? defValue : Float.valueOf(result.floatValue());
    }
}
