package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Long Converter
 *
 */
public class LongConverter extends AbstractConverter {
    /**
     * Name returned by getType for long results.
     */
    public static final String TYPE = "long";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a long. If the given value is null or can not be
     * converted to a long, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Number result = DataUtil.getNumber(obj, null);
        // longValue drops fractions toward zero: -2.7 gives -2.
        return result == null ? defValue : Long.valueOf(result.longValue());
    }
}
