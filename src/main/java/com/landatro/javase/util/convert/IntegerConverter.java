package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Integer Converter
 *
 */
public class IntegerConverter extends AbstractConverter {
    /**
     * Name returned by getType for int results.
     */
    public static final String TYPE = "int";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into an integer. If the given value is null or can not be
     * converted to an integer, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Number result = DataUtil.getNumber(obj, null);
        // intValue keeps the low 32 bits of a long and drops fractions: 2147483648L gives
        // -2147483648, and 2.7 gives 2.
        return result == null ? defValue : Integer.valueOf(result.intValue());
    }
}
