package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Byte Converter
 *
 */
public class ByteConverter extends AbstractConverter {
    /**
     * Name returned by getType for byte results.
     */
    public static final String TYPE = "byte";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a byte. If the given value is null or can not be
     * converted to a byte, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Number result = DataUtil.getNumber(obj, null);
        // byteValue keeps the low 8 bits and drops fractions: 300 gives 44, and 1.9 gives 1.
        return result == null ? defValue : Byte.valueOf(result.byteValue());
    }
}
