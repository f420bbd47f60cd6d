/*
 * Maps type names to shared DataConverter instances, so a caller can find a converter by a short
 * alias, an array alias or a JVM class name. The constructor fills one HashMap with several keys
 * for each converter, and all aliases in a group share the one converter object created for them.
 * getConverter(String) lowercases names that are longer than two characters and contain no dot, so
 * aliases match in any case. Dotted class names and two-character array codes must match exactly.
 * addConverter writes into the same map and replaces any existing key, and getConverter(Class)
 * looks up by Class.getName().
 */
package com.landatro.javase.util.convert;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的类型转化接口实现，所有类型对应的字符串不区分大小写
 *
 */
public class SimpleConverterFactory implements ConverterFactory {
  /**
   * Raw map from key string to DataConverter, read and written by the constructor, both
   * addConverter methods and getConverter.
   */
  private Map converters;

  public SimpleConverterFactory() {
    converters = new HashMap(64);
    // 字符串
    DataConverter converter = new StringConverter();
    converters.put("str", converter);
    converters.put("string", converter);
    converters.put("java.lang.String", converter);

    converter = new IntegerConverter();
    converters.put("int", converter);
    converters.put("integer", converter);
    converters.put("java.lang.Integer", converter);


    converter = new BooleanConverter();
    converters.put("bool", converter);
    converters.put("boolean", converter);
    converters.put("java.lang.Boolean", converter);

    converter = new CharConverter();
    converters.put("char", converter);
    converters.put("character", converter);
    converters.put("java.lang.Character", converter);

    converter = new ByteConverter();
    converters.put("byte", converter);
    converters.put("java.lang.Byte", converter);

    converter = new ShortConverter();
    converters.put("short", converter);
    converters.put("java.lang.Short", converter);

    converter = new LongConverter();
    converters.put("long", converter);
    converters.put("java.lang.Long", converter);

    converter = new FloatConverter();
    converters.put("float", converter);
    converters.put("java.lang.Float", converter);

    converter = new DoubleConverter();
    converters.put("double", converter);
    converters.put("java.lang.Double", converter);

    converter = new DateConverter();
    converters.put("date", converter);
    converters.put("java.util.Date", converter);

    converter = new DateTimeConverter();
    converters.put("datetime", converter);
    converters.put("java.util.Date", converter);

    converter = new TimeConverter();
    converters.put("time", converter);
    converters.put("java.sql.Time", converter);

    converter = new TimestampConverter();
    converters.put("timestamp", converter);
    converters.put("java.sql.Timestamp", converter);

    converter = new ByteArrayConverter();
    converters.put("bytes", converter);
    converters.put("byte_array", converter);
    converters.put("byte[]", converter);
    // "[B" is what byte[].class.getName() returns, so getConverter(byte[].class) finds this entry;
    // being two characters long, it is never lowercased before lookup.
    converters.put("[B", converter);


    converter = new CharArrayConverter();
    converters.put("chars", converter);
    converters.put("char_array", converter);
    converters.put("char[]", converter);
    converters.put("[C", converter);

    converter = new ShortArrayConverter();
    converters.put("short_array", converter);
    converters.put("short[]", converter);
    converters.put("[S", converter);

    converter = new IntArrayConverter();
    converters.put("ints", converter);
    converters.put("int_array", converter);
    converters.put("int[]", converter);
    converters.put("integer_array", converter);
    converters.put("[I", converter);

    converter = new LongArrayConverter();
    converters.put("long_array", converter);
    converters.put("long[]", converter);
    converters.put("[J", converter);

    converter = new FloatArrayConverter();
    converters.put("float_array", converter);
    converters.put("float[]", converter);
    converters.put("[F", converter);

    converter = new DoubleArrayConverter();
    converters.put("double_array", converter);
    converters.put("double[]", converter);
    converters.put("[D", converter);

    converter = new BooleanArrayConverter();
    converters.put("bool_array", converter);
    converters.put("boolean_array", converter);
    converters.put("boolean[]", converter);
    converters.put("[Z", converter);

    converter = new StringArrayConverter();
    converters.put("strs", converter);
    converters.put("strings", converter);
    converters.put("string_array", converter);
    converters.put("string[]", converter);
    // This is String[].class.getName(); because it contains a dot, getConverter leaves its case
    // unchanged, so the key must match exactly.
    converters.put("[Ljava.lang.String;", converter);

    converter = new ObjectConverter();
    converters.put("object", converter);
    converters.put("java.lang.Object", converter);

    converter = new ObjectArrayConverter();
    converters.put("objects", converter);
    converters.put("object_array", converter);
    converters.put("object[]", converter);
    converters.put("[Ljava.lang.Object;", converter);
  }

  public void addConverter(Class clazz, DataConverter converter) {
    // Keyed by Class.getName(), the same key getConverter(Class) builds, so the entry is found by
    // that class; an existing entry for the name is replaced.
    converters.put(clazz.getName(), converter);
  }

  public void addConverter(String clazz, DataConverter converter) {
    // The key is stored as given. An undotted key longer than two characters can only be reached
    // when it is given in lowercase, since getConverter lowercases such names before lookup.
    converters.put(clazz, converter);
  }

  /**
   * Throws IllegalArgumentException for a null type, and returns null when no entry matches the
   * possibly lowercased name.
   */
  public DataConverter getConverter(String type) {
    if (type == null) {
      throw new IllegalArgumentException("Null type");
    }
    String ignoreCaseType = type;
    // 长度不大于2的字符串(如数组类型名[B)保持原样
    // indexOf(.) < 0不是全名(类名一般都带.)
    if (type.length() > 2 && type.indexOf('.') < 0) {
      // For example, "Integer" has length 7 and no dot, so it becomes "integer" and finds
      // IntegerConverter; "java.lang.Integer" and "[I" are looked up unchanged.
      ignoreCaseType = type.toLowerCase();
    }

    DataConverter converter = (DataConverter) converters.get(ignoreCaseType);
    return converter;
  }

  public DataConverter getConverter(Class clazz) {
    // For example, int.class gives "int" and int[].class gives "[I", and both are registered
    // above; a null clazz throws NullPointerException here.
    return getConverter(clazz.getName());
  }
}
