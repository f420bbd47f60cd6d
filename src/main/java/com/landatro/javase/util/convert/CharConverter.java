package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Char Converter
 *
 */
public class CharConverter extends AbstractConverter {
    /**
     * Name returned by getType for char results.
     */
    public static final String TYPE = "char";

    /**
     * @see DataConverter#getType()
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Converts the given value into a character. If the given value is null or can not be
     * converted to a character, returns the default value.
     * @see AbstractConverter
     */
    protected Object doConvert(Object obj, Object defValue) {
        // Because null is passed as DataUtil's default, any null result becomes defValue.
        Object result = DataUtil.getCharacter(obj, null);
        // defValue is passed back unchecked, so the result need not be a Character.
        return result == null ? defValue : result;
    }
}
