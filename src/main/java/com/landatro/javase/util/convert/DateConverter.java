package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

import java.text.SimpleDateFormat;

/**
 * Date Converter
 *
 */
public class DateConverter extends AbstractConverter {
    /**
     * A day-only type; the yyyy-MM-dd format below is built anew on each conversion.
     */
    public static final String TYPE = "date";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a date. If the given value is null or can not be
     * converted to a date, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Parsed as "yyyy-MM-dd", so a string's time part after the day is not read; a null
        // result becomes defValue.
        Object result = DataUtil.getDate(obj, new SimpleDateFormat("yyyy-MM-dd"));
        // defValue is passed back unchecked, so the result need not be a date.
        return result == null ? defValue : result;
    }
}
