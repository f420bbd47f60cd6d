/*
 * Tests SimpleConverterFactory, a registry that hands out DataConverter instances by type name or
 * by Class, along with the converters it returns. Lookups accept short names in any case, JVM
 * array descriptors and Java array syntax, and several names map to one shared instance. Each
 * converter turns an input into its type or returns the caller's default when the input doesn't
 * fit.
 */
package com.landatro.javase.util.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

public class SimpleConverterFactoryTest {

    /**
     * JUnit makes a new test instance per test method, so a converter added in one test does not
     * reach another.
     */
    private final SimpleConverterFactory factory = new SimpleConverterFactory();

    @Test
    public void findsConvertersByNameInAnyCaseByArrayNameAndByClass() {
        assertTrue(factory.getConverter("INT") instanceof IntegerConverter);
        // assertSame: the name and Class lookups give the very same converter object.
        assertSame(factory.getConverter("Integer"), factory.getConverter(Integer.class));
        // "[I" is the JVM descriptor of int[].
        assertTrue(factory.getConverter("[I") instanceof IntArrayConverter);
        assertSame(factory.getConverter("int[]"), factory.getConverter(int[].class));
        assertTrue(factory.getConverter(String[].class) instanceof StringArrayConverter);
        // the later put wins for java.util.Date
        assertTrue(factory.getConverter(Date.class) instanceof DateTimeConverter);
        // names of two characters and dotted names keep their case
        assertNull(factory.getConverter("[i"));
        assertNull(factory.getConverter("JAVA.LANG.STRING"));
        // An unknown name gives null rather than an exception.
        assertNull(factory.getConverter("nosuchtype"));

        DataConverter added = new StringConverter();
        // An added converter is found by a Class lookup right away.
        factory.addConverter(StringBuilder.class, added);
        assertSame(added, factory.getConverter(StringBuilder.class));
    }

    /**
     * getConverter returns null for unknown names, so a mistyped name here fails with a
     * NullPointerException.
     */
    private Object convert(String type, Object value, Object def) {
        return factory.getConverter(type).convert(value, def);
    }

    @Test
    public void convertsGoodInputAndGivesTheDefaultForBadInput() {
        assertEquals(42, convert("int", " 42 ", -1));
        // The text must parse whole: "4x2" gives the default, not 4.
        assertEquals(-1, convert("int", "4x2", -1));
        assertEquals(7, convert("int", null, 7));
        // 3.9 truncates to 3 and comes back as a Long.
        assertEquals(Long.valueOf(3), convert("long", 3.9, null));
        assertEquals(1.5, convert("double", "1.5", null));
        // "Yes" reads as true, while "maybe" on the next line falls back to the default.
        assertEquals(Boolean.TRUE, convert("bool", "Yes", null));
        assertEquals("def", convert("boolean", "maybe", "def"));
        // A char takes the first character; the empty string has none, so the default is returned.
        assertEquals('a', convert("char", "abc", null));
        assertEquals("def", convert("char", "", "def"));
        // An array gives its first element.
        assertEquals("a", convert("string", new String[] { "a", "b" }, null));
        assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) convert("[I", "1, 2,3", null));
        // One bad element fails the whole array, so the default comes back.
        assertEquals("def", convert("ints", "1,x", "def"));
        assertArrayEquals(new String[] { "1", "2" },
            (String[]) convert("[Ljava.lang.String;", new int[] { 1, 2 }, null));
        // A single value is wrapped into a one-element array.
        assertArrayEquals(new Object[] { "x" }, (Object[]) convert("objects", "x", null));

        Date day = (Date) convert("date", "2024-03-05 10:20:30", null);
        // "date" drops the time of day while "datetime" keeps it; %<tT reuses the same argument as
        // %tF.
        assertEquals("2024-03-05 00:00:00", String.format("%tF %<tT", day));
        Date time = (Date) convert("datetime", "2024-03-05 10:20:30", null);
        assertEquals("2024-03-05 10:20:30", String.format("%tF %<tT", time));
        // Month 13 is rejected, so the default is returned.
        assertEquals("def", convert("datetime", "2024-13-05", "def"));
        assertEquals(Time.valueOf("10:20:30"), convert("time", "10:20:30", null));
        // Timestamp keeps the fractional seconds, here half a second.
        assertEquals(Timestamp.valueOf("2024-03-05 10:20:30.5"),
            convert("timestamp", "2024-03-05 10:20:30.5", null));
        assertEquals("def", convert("time", "noon", "def"));
    }
}
