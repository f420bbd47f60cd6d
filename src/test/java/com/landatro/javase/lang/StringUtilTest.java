/*
 * Checks StringUtil helpers for splitting on a char, literal replacement, empty or null checks,
 * null-safe string access and decoding bytes in a charset.
 */
package com.landatro.javase.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void splitReplaceAndValidity() {
        // Empty pieces from leading, repeated and trailing separators are dropped.
        assertArrayEquals(new String[] { "a", "b" }, StringUtil.toStringArray("/a//b/", '/'));
        assertEquals("_a_b.png", StringUtil.replace("/a/b.png", "/", "_"));
        // The pattern is taken literally, not as a regex, and an empty pattern leaves the text
        // unchanged.
        assertEquals("a.b", StringUtil.replace("a.b", ".*", "x"));
        assertEquals("abc", StringUtil.replace("abc", "", "x"));
        assertTrue(StringUtil.isInvalid(""));
        assertTrue(StringUtil.isInvalid(null));
        assertFalse(StringUtil.isInvalid(" "));
        assertEquals(null, StringUtil.getString(null));
        assertEquals("x", StringUtil.getString(null, "x"));
        // The bytes C3 A9 decode in UTF-8 to the single character é.
        assertEquals("h\u00e9", StringUtil.toString(new byte[] { 'h', (byte) 0xC3, (byte) 0xA9 }, "UTF-8"));
    }
}
