package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Short Converter
 *
 */
public class ShortConverter extends AbstractConverter {
    /**
     * Name returned by getType for short results.
     */
    public static final String TYPE = "short";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a short. If the given value is null or can not be
     * converted to a short, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Number result = DataUtil.getNumber(obj, null);
        // shortValue keeps the low 16 bits: 70000 gives 4464.
        return result == null ? defValue : Short.valueOf(result.shortValue());
    }
}
