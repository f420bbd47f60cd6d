package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Time Converter
 *
 */
public class TimeConverter extends AbstractConverter {
    public static final String TYPE = "time";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into time. If the given value is null or can not be
     * converted to time, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getTime(obj, null);
        return result == null ? defValue : result;
    }
}
