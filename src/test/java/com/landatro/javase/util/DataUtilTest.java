/*
 * Checks static helpers in DataUtil, URLEncoder and StreamUtil. It covers lenient conversion of
 * text and numbers to typed values and arrays with a default on failure, and strict date parsing.
 * It also covers splitting a string into key/value pairs, form-style URL encoding, and copying a
 * stream while a StreamInterceptor sees each chunk.
 */
package com.landatro.javase.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class DataUtilTest {

    @Test
    public void conversionRules() {
        // Surrounding spaces are trimmed, and "1.9" truncates to 1 rather than failing.
        assertEquals(12, DataUtil.getInt(" 12 ", 0));
        assertEquals(1, DataUtil.getInt("1.9", 0));
        assertEquals(-1, DataUtil.getInt(null, -1));
        assertEquals(5L, DataUtil.getLong("x", 5L));
        // A nonzero number counts as true.
        assertEquals(true, DataUtil.getBoolean(2, false));
        assertEquals(false, DataUtil.getBoolean("OFF", true));
        // Unknown words give the default, while "OFF" reads as false regardless of case.
        assertEquals(true, DataUtil.getBoolean("nope", true));
        assertArrayEquals(new boolean[] { true, false },
            DataUtil.getBooleanArray("true, 0", null));
        assertArrayEquals("ab".toCharArray(), DataUtil.getCharArray("ab", null));
        // int elements widen to long; on the next line a single value becomes a one-element array.
        assertArrayEquals(new long[] { 4, 5 }, DataUtil.getLongArray(new int[] { 4, 5 }, null));
        assertArrayEquals(new double[] { 1.5 }, DataUtil.getDoubleArray(1.5, null), 0);
        assertEquals("2024-03-05 10:20",
            DateUtil.format(DataUtil.getDate("2024-03-05 10:20"), "yyyy-MM-dd HH:mm"));
        // strict: no month 13, no trailing text
        assertNull(DataUtil.getDate("2024-13-05"));
        assertNull(DataUtil.getDate("2024-03-05x"));
    }

    @Test
    public void stringToMapReadsPairsSplitOnAmpersandAndLines() {
        Map<String, String> expected = new LinkedHashMap<String, String>();
        expected.put("a", "1");
        expected.put("b", "x=y");
        expected.put("c", "");
        // Each pair splits at its first '=' only, so "b = x=y" keeps "x=y" as the value. Keys and
        // values are trimmed, CRLF ends a pair just as '&' does, and a key with no '=' maps to "".
        assertEquals(expected, DataUtil.stringToMap("a=1& b = x=y\r\nc"));
        // null input gives an empty map rather than null.
        assertEquals(0, DataUtil.stringToMap(null).size());
    }

    @Test
    public void urlEncoderIsFormEncoding() throws Exception {
        // A space becomes '+', '&' and '=' are percent-escaped, and a non-ASCII char is escaped
        // per byte of the charset (two bytes in UTF-8). The characters ". - * _" pass through
        // unchanged.
        assertEquals("a+b%26c%3D%C3%A9.-*_", URLEncoder.encode("a b&c=\u00e9.-*_", "UTF-8"));
        // In ISO-8859-1 the same char is a single byte, so there is one escape.
        assertEquals("%E9", URLEncoder.encode("\u00e9", "ISO-8859-1"));
        try {
            URLEncoder.encode("a", "no-such-charset");
            // Reached only if encode returned normally.
            throw new AssertionError("no exception");
        } catch (UnsupportedEncodingException e) {
            // expected
        }
    }

    @Test
    public void streamCopyTellsTheInterceptorEveryByte() throws Exception {
        final ByteArrayOutputStream seen = new ByteArrayOutputStream();
        StreamInterceptor interceptor = new StreamInterceptor() {
            public boolean begin(long length) {
                return true;
            }

            public void process(byte[] buffer, int offset, int length) {
                seen.write(buffer, offset, length);
            }
        };
        // The values cycle through all 256 byte values, so a dropped or misplaced chunk changes
        // the bytes compared.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // streamCopy returns the count of bytes copied, and the interceptor's copy must match the
        // output exactly.
        assertEquals(20000L, StreamUtil.streamCopy(new ByteArrayInputStream(data), out, interceptor));
        assertArrayEquals(data, out.toByteArray());
        assertArrayEquals(data, seen.toByteArray());
        // A null input copies nothing and returns 0 instead of throwing.
        assertEquals(0L, StreamUtil.streamCopy(null, out));
    }
}
