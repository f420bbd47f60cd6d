package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * DateTime Converter
 *
 */
public class DateTimeConverter extends AbstractConverter {
    /**
     * Unlike DateConverter, no pattern is given here, so parsing is left to
     * DataUtil.getDate(Object).
     */
    public static final String TYPE = "datetime";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a date with its time. If the given value is null or can not be
     * converted to a date with its time, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getDate(obj);
        // defValue is passed back unchecked, so the result need not be a date.
        return result == null ? defValue : result;
    }
}
