package com.landatro.javase.util;

import com.landatro.javase.lang.BooleanUtil;
import com.landatro.javase.lang.StringUtil;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Iterator;

/**
 *  Parametres的抽象类，可用来实现Parameters接口
 */
public abstract class AbstractParameters<V> extends AbstractMap<String, V>
    implements Parameters<V>
{
    /**
     * 获取string
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return String
     * @see DataUtil#getString(Object, String)
     */
    public String getString(String key)
    {
        return getString(key, DEFAULT_STRING);
    }

    /**
     * 获取string
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return String
     * @see DataUtil#getString(Object, String)
     */
    public String getString(String key, String defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getString(obj, defValue);
    }

    /**
     * 获取string[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return String[]
     * @see DataUtil#getStringArray(Object, String[])
     */
    public String[] getStringArray(String key)
    {
        return getStringArray(key, DEFAULT_STRING_ARRAY);
    }

    /**
     * 获取string[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return String[]
     * @see DataUtil#getStringArray(Object, String[])
     */
    public String[] getStringArray(String key, String[] defArray)
    {
        // A String is split on ';' and an existing String[] is returned as-is; other types go
        // through DataUtil.
        Object obj = getObject(key);
        if (obj != null) {
            String[] array;
            if (obj instanceof String[]) {
                array = (String[]) obj;
            } else if (obj instanceof String) {
                array = toStringArray((String) obj);
            } else {
                array = DataUtil.getStringArray(obj, defArray);
            }
            // A null conversion result keeps the caller's default rather than returning null.
            if (array != null) {
                defArray = array;
            }
        }
        return defArray;
    }

    protected String[] toStringArray(String str)
    {
        return StringUtil.toStringArray(str, ';');
    }

    /**
     * Only boxed Number, Boolean or Character arrays are converted element by element; any other
     * array type yields DEFAULT_STRING_ARRAY, and a null element throws NullPointerException.
     */
    protected String[] toStringArray(Object[] objs)
    {
        String[] array;
        if ((objs instanceof Number[]) || (objs instanceof Boolean[])
            || (objs instanceof Character[]))
        {
            array = new String[objs.length];
            for (int i = 0; i < array.length; i++) {
                array[i] = objs[i].toString();
            }
        } else {
            array = DEFAULT_STRING_ARRAY;
        }
        return array;
    }

    /**
     * 获取byte
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return byte
     * @see DataUtil#getByte(Object, byte)
     */
    public byte getByte(String key)
    {
        return getByte(key, (byte) 0);
    }

    /**
     * 获取byte
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return byte
     * @see DataUtil#getByte(Object, byte)
     */
    public byte getByte(String key, byte defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getByte(obj, defValue);
    }

    /**
     * 获取char
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return char
     * @see DataUtil#getChar(Object, char)
     */
    public char getChar(String key)
    {
        return getChar(key, '\0');
    }

    /**
     * 获取char
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return char
     * @see DataUtil#getChar(Object, char)
     */
    public char getChar(String key, char defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getChar(obj, defValue);
    }

    /**
     * 获取byte[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return byte[]
     * @see DataUtil#getByteArray(Object, byte[])
     */
    public byte[] getByteArray(String key)
    {
        return getByteArray(key, DEFAULT_BYTE_ARRAY);
    }

    /**
     * 获取byte[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @param defArray
     *            byte[]
     * @return byte[]
     * @see DataUtil#getByteArray(Object, byte[])
     */
    public byte[] getByteArray(String key, byte[] defArray)
    {
        Object obj = getObject(key);
        return DataUtil.getByteArray(obj, defArray);
    }

    /**
     * 获取char[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return char[]
     * @see DataUtil#getCharArray(Object, char[])
     */
    public char[] getCharArray(String key)
    {
        return getCharArray(key, DEFAULT_CHAR_ARRAY);
    }

    /**
     * 获取char[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @param defArray
     *            char[]
     * @return char[]
     * @see DataUtil#getCharArray(Object, char[])
     */
    public char[] getCharArray(String key, char[] defArray)
    {
        Object obj = getObject(key);
        return DataUtil.getCharArray(obj, defArray);
    }

    /**
     * 获取boolean
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return boolean
     * @see DataUtil#getBoolean(Object, boolean)
     */
    public boolean getBoolean(String key)
    {
        return getBoolean(key, false);
    }

    /**
     * 获取boolean
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return boolean
     * @see DataUtil#getBoolean(Object, boolean)
     */
    public boolean getBoolean(String key, boolean defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getBoolean(obj, defValue);
    }

    /**
     * 获取boolean[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return boolean[]
     * @see DataUtil#getBooleanArray(Object, boolean[])
     */
    public boolean[] getBooleanArray(String key)
    {
        return getBooleanArray(key, DEFAULT_BOOLEAN_ARRAY);
    }

    /**
     * 获取boolean[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return boolean[]
     * @see DataUtil#getBooleanArray(Object, boolean[])
     */
    public boolean[] getBooleanArray(String key, boolean[] defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getBooleanArray(obj, defValue);
    }

    /**
     * 获取short
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return short
     * @see DataUtil#getShort(Object, short)
     */
    public short getShort(String key)
    {
        return getShort(key, (short) 0);
    }

    /**
     * 获取short
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return short
     * @see DataUtil#getShort(Object, short)
     */
    public short getShort(String key, short defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getShort(obj, defValue);
    }

    /**
     * 获取short[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return short[]
     * @see DataUtil#getShortArray(Object, short[])
     */
    public short[] getShortArray(String key)
    {
        return getShortArray(key, DEFAULT_SHORT_ARRAY);
    }

    /**
     * 获取short[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return short[]
     * @see DataUtil#getShortArray(Object, short[])
     */
    public short[] getShortArray(String key, short[] defArray)
    {
        Object obj = getObject(key);
        return DataUtil.getShortArray(obj, defArray);
    }

    /**
     * 获取int
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return int
     * @see DataUtil#getInt(Object, int)
     */
    public int getInt(String key)
    {
        return getInt(key, 0);
    }

    /**
     * 获取int
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return int
     * @see DataUtil#getInt(Object, int)
     */
    public int getInt(String key, int defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getInt(obj, defValue);
    }

    /**
     * 获取int[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return int[]
     * @see DataUtil#getIntArray(Object, int[])
     */
    public int[] getIntArray(String key)
    {
        return getIntArray(key, DEFAULT_INT_ARRAY);
    }

    /**
     * 获取int[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return int[]
     * @see DataUtil#getIntArray(Object, int[])
     */
    public int[] getIntArray(String key, int[] defArray)
    {
        // An int[] is returned as stored, a single Number becomes a one-element array, and a
        // String is parsed as a list.
        Object obj = getObject(key);
        if (obj != null) {
            int[] array;
            if (obj instanceof int[]) {
                array = (int[]) obj;
            } else if (obj instanceof Number) {
                array = new int[] { ((Number) obj).intValue() };
            } else if (obj instanceof String) {
                array = toIntArray((String) obj);
            } else {
                array = DataUtil.getIntArray(obj, defArray);
            }
            if (array != null) {
                defArray = array;
            }
        }
        return defArray;
    }

    protected int[] toIntArray(String str)
    {
        // Semicolons are turned into commas so "1;2;3" and "1,2,3" parse the same way.
        return DataUtil.getIntArray(str.replace(';', ','), DEFAULT_INT_ARRAY);
    }

    /**
     * 获取float
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return float
     * @see DataUtil#getFloat(Object, float)
     */
    public float getFloat(String key)
    {
        return getFloat(key, 0.0F);
    }

    /**
     * 获取float
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return float
     * @see DataUtil#getFloat(Object, float)
     */
    public float getFloat(String key, float defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getFloat(obj, defValue);
    }

    /**
     * 获取float[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return float[]
     * @see DataUtil#getFloatArray(Object, float[])
     */
    public float[] getFloatArray(String key)
    {
        return getFloatArray(key, DEFAULT_FLOAT_ARRAY);
    }

    /**
     * 获取float[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return float[]
     * @see DataUtil#getFloatArray(Object, float[])
     */
    public float[] getFloatArray(String key, float[] defArray)
    {
        Object obj = getObject(key);
        return DataUtil.getFloatArray(obj, defArray);
    }

    /**
     * 获取double
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return double
     * @see DataUtil#getDouble(Object, double)
     */
    public double getDouble(String key)
    {
        return getDouble(key, 0.0);
    }

    /**
     * 获取double
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return double
     * @see DataUtil#getDouble(Object, double)
     */
    public double getDouble(String key, double defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getDouble(obj, defValue);
    }

    /**
     * 获取double[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return double[]
     * @see DataUtil#getDoubleArray(Object, double[])
     */
    public double[] getDoubleArray(String key)
    {
        return getDoubleArray(key, DEFAULT_DOUBLE_ARRAY);
    }

    /**
     * 获取double[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return double[]
     * @see DataUtil#getDoubleArray(Object, double[])
     */
    public double[] getDoubleArray(String key, double[] defArray)
    {
        Object obj = getObject(key);
        return DataUtil.getDoubleArray(obj, defArray);
    }

    /**
     * 获取long
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return long
     * @see DataUtil#getLong(Object, long)
     */
    public long getLong(String key)
    {
        return getLong(key, 0L);
    }

    /**
     * 获取long
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return long
     * @see DataUtil#getLong(Object, long)
     */
    public long getLong(String key, long defValue)
    {
        Object obj = getObject(key);
        return DataUtil.getLong(obj, defValue);
    }

    /**
     * 获取long[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return long[]
     * @see DataUtil#getLongArray(Object, long[])
     */
    public long[] getLongArray(String key)
    {
        return getLongArray(key, DEFAULT_LONG_ARRAY);
    }

    /**
     * 获取long[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return long[]
     * @see DataUtil#getLongArray(Object, long[])
     */
    public long[] getLongArray(String key, long[] defArray)
    {
        Object obj = getObject(key);
        return DataUtil.getLongArray(obj, defArray);
    }

    /**
     * 获取Object, 为null时返回默认值
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @param defValue
     *            Object
     * @return Object
     */
    public Object getObject(String key, Object defValue)
    {
        Object obj = getObject(key);
        return obj != null ? obj : defValue;
    }

    /**
     * 获取Object[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return Object[]
     */
    public Object[] getObjectArray(String key)
    {
        return getObjectArray(key, null);
    }

    /**
     * 获取Object[]
     * 
     * @param key
     *            the name of the parameter that you wish to obtain
     * @return Object[]
     */
    public Object[] getObjectArray(String key, Object[] defArray)
    {
        // A lone non-array value is wrapped in a one-element array; an array value is returned
        // without copying.
        Object obj = getObject(key);
        if (obj != null) {
            if (obj instanceof Object[]) {
                defArray = (Object[]) obj;
            } else {
                defArray = new Object[] { obj };
            }
        }
        return defArray;
    }

    /**
     * Sets a int property value.
     * 
     * @param key
     *            String
     * @param value
     *            int
     */
    public void setInt(String key, int value)
    {
        setObject(key, new Integer(value));
    }

    /**
     * Sets a byte property value.
     * 
     * @param key
     *            String
     * @param value
     *            byte
     */
    public void setByte(String key, byte value)
    {
        setObject(key, new Byte(value));
    }

    /**
     * Sets a char property value.
     * 
     * @param key
     *            String
     * @param value
     *            char
     */
    public void setChar(String key, char value)
    {
        setObject(key, new Character(value));
    }

    /**
     * Sets a short property value.
     * 
     * @param key
     *            String
     * @param value
     *            short
     */
    public void setShort(String key, short value)
    {
        setObject(key, new Short(value));
    }

    /**
     * Sets a boolean property value.
     * 
     * @param key
     *            String
     * @param value
     *            boolean
     */
    public void setBoolean(String key, boolean value)
    {
        // Boolean values go through BooleanUtil rather than a new Boolean instance.
        setObject(key, BooleanUtil.toBoolean(value));
    }

    /**
     * Sets a long property value.
     * 
     * @param key
     *            String
     * @param value
     *            long
     */
    public void setLong(String key, long value)
    {
        setObject(key, new Long(value));
    }

    /**
     * Sets a float property value.
     * 
     * @param key
     *            String
     * @param value
     *            float
     */
    public void setFloat(String key, float value)
    {
        setObject(key, new Float(value));
    }

    /**
     * Sets a double property value.
     * 
     * @param key
     *            String
     * @param value
     *            double
     */
    public void setDouble(String key, double value)
    {
        setObject(key, new Double(value));
    }

    /**
     * Sets a string property value.
     * 
     * @param key
     *            String
     */
    public String setString(String key, String value)
    {
        // Returns the previous value as text, or null when there was none.
        Object obj = setObject(key, value);
        return obj != null ? obj.toString() : null;
    }

    /**
     * Get Date <BR>
     * 
     * @param key
     *            String
     * @return Date
     */
    public Date getDate(String key)
    {
        Object obj = getObject(key);
        return DataUtil.getDate(obj);
    }

    /**
     * Get Date <BR>
     * 
     * @param key
     *            String
     * @param format
     *            date pattern
     * @return Date
     */
    public Date getDate(String key, String format)
    {
        Object obj = getObject(key);
        // A new SimpleDateFormat is built per call, so each call pays the pattern parse.
        return DataUtil.getDate(obj, new SimpleDateFormat(format));
    }

    public Date getDate(String key, String format, Date def)
    {
        // The default is fed through the same date conversion as a stored value rather than
        // returned directly.
        Object obj = getObject(key, def);
        return DataUtil.getDate(obj, new SimpleDateFormat(format));
    }

    public Date getDate(String key, Date def)
    {
        Object obj = getObject(key, def);
        return DataUtil.getDate(obj);
    }

    public String getDateString(String key, String format)
    {
        // Uses the plain getDate conversion, so format only controls output, not parsing.
        Date d = getDate(key);
        if (d != null) {
            return DateUtil.format(d, format);
        } else {
            return null;
        }
    }

    public String getDateString(String key, String format, String def)
    {
        Date d = getDate(key);
        if (d != null) {
            return DateUtil.format(d, format);
        } else {
            return def;
        }
    }

    /**
     * 将Parametres对象复制到自己的同名值里
     */
    public void putAll(Parameters p)
    {
        // Copies by name through setObject, so null values are written too; a null source or name
        // iterator is a no-op.
        if (p != null) {
            Iterator it = p.getNames();
            if (it != null) {
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object val = p.getObject(key);
                    setObject(key, val);
                }
            }
        }
    }

    /**
     * parameter 实现，用setObject() <BR>
     * <string(name), value>
     * 
     * @param key
     *            Object
     * @param value
     *            Object
     * @return Object
     */
    public V put(String key, V value)
    {
        // Returns the new value, not the previous one as Map.put normally does.
        setObject(key, value);
        return value;
    }

    /**
     * 判断是否为空，其实就是调用Size
     * 
     * @return boolean
     */
    public boolean isEmpty()
    {
        return size() == 0;
    }

    /**
     * 返回空的迭代器
     * 
     * @return Iterator
     */
    public Iterator getValues()
    {
        // Subclasses must override this to expose values; the base version always yields nothing.
        return CollectionUtil.EMPTY_ITERATOR;
    }

    /**
     * clear() 不做任何操作 <BR>
     */
    public void clear()
    {
    }

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that "textually represents" this object.<BR>
     * 
     * @return String
     */
    public String toString()
    {
        Iterator names = getNames();
        StringBuffer sb = new StringBuffer();
        sb.append("{");

        while (names.hasNext()) {
            String name = (String) names.next();
            Object value = getObject(name);

            sb.append(name);

            sb.append("=");

            if (value != null) {
                // A value of exactly this class is printed by class name only, which keeps a
                // self-referencing entry from recursing.
                if (value.getClass().equals(getClass())) {
                    sb.append(value.getClass().getName());
                } else {
                    try {
                        // A toString that throws is caught so one bad value does not stop the
                        // whole dump; its message is printed instead.
                        sb.append(value.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        sb.append(e.getMessage());
                    }
                }
            } else {
                sb.append("null");
            }
            // Every entry, including the last, is followed by a comma, e.g. {a=1,b=2,}.
            sb.append(",");
        }
        sb.append("}");
        return sb.toString();
    }
}
