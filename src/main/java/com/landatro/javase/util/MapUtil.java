package com.landatro.javase.util;

import java.util.Map;

/**
 * Typed reads of map values, converted with DataUtil.
 *
 */
public class MapUtil {

    /**
     * @see DataUtil#getBoolean(Object, boolean)
     */
    public static boolean getBoolean(Map map, String key) {
        // A missing key and a stored null both reach DataUtil as null; a null map throws
        // NullPointerException.
        return DataUtil.getBoolean(map.get(key), false);
    }

    /**
     * @see DataUtil#getInt(Object, int)
     */
    public static int getInt(Map map, String key) {
        // The default is 0 when the value can not be read as an int.
        return DataUtil.getInt(map.get(key), 0);
    }

    /**
     * @see DataUtil#getString(Object, String)
     */
    public static String getString(Map map, String key) {
        // The default is null, not an empty string.
        return DataUtil.getString(map.get(key), null);
    }
}
