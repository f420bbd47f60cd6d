package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Boolean Converter
 *
 */
public class BooleanConverter extends AbstractConverter {
    /**
     * Name returned by getType for boolean results.
     */
    public static final String TYPE = "boolean";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a boolean. If the given value is null or can not be
     * converted to a boolean, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getBooleanObject(obj, null);
        // defValue is passed back unchecked, so the result need not be a Boolean.
        return result == null ? defValue : result;
    }
}
