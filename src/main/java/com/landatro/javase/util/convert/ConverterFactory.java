package com.landatro.javase.util.convert;

/**
 * Finds the DataConverter of a type by its name or its class.
 *
 */
public interface ConverterFactory {

    /**
     * getConverter(Class) looks a converter up by the class's name.
     */
    void addConverter(Class clazz, DataConverter converter);

    /**
     * The string form takes a type name, the same kind getConverter(String) looks up.
     */
    void addConverter(String clazz, DataConverter converter);

    /**
     * Returns the converter registered under the type name, or null.
     */
    DataConverter getConverter(String type);

    /**
     * Returns the converter registered under the class's name, or null.
     */
    DataConverter getConverter(Class clazz);
}
