package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Double Converter
 *
 */
public class DoubleConverter extends AbstractConverter {
    /**
     * Name returned by getType for double results.
     */
    public static final String TYPE = "double";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a double. If the given value is null or can not be
     * converted to a double, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Number result = DataUtil.getNumber(obj, null);
        // doubleValue rounds a long above 2^53: 9007199254740993 becomes 9007199254740992.
        return result == null ? defValue : Double.valueOf(result.doubleValue());
    }
}
