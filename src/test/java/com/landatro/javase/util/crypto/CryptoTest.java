/*
 * Tests small codec helpers. Base64 round trips over strings, bytes and byte slices; a Base62
 * codec maps bytes and BigIntegers to text; BCD packs decimal digits into bytes; and HMAC-MD5 is
 * checked against known digests. The hex helper renders byte results for comparison.
 */
package com.landatro.javase.util.crypto;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class CryptoTest {
    static String hex(byte[] b) {
        // BigInteger with signum 1 reads the bytes as unsigned, and the width b.length*2 zero-pads
        // so leading zero bytes survive, e.g. {0x00,0x0a} gives "000a" rather than "a".
        return String.format("%0" + b.length * 2 + "x", new BigInteger(1, b));
    }

    @Test
    public void base64EncodesAndDecodes() {
        // Inputs of 1, 2, 3 and 6 bytes cover two padding chars, one and none.
        String[][] v = {{"f", "Zg=="}, {"fo", "Zm8="}, {"foo", "Zm9v"}, {"foobar", "Zm9vYmFy"}};
        for (String[] p : v) {
            assertEquals(p[1], Base64.encodeToString(p[0]));
            assertEquals(p[1], new String(Base64.encodeToBytes(p[0].getBytes())));
            assertEquals(p[0], Base64.decodeToString(p[1]));
            assertEquals(p[0], Base64.decodeToString(p[1].getBytes(), "UTF-8"));
        }
        // encode(bytes, offset, length) encodes just "foo", starting at index 1.
        assertEquals("Zm9v", new String(Base64.encode("xfoox".getBytes(), 1, 3)));
        byte[] all = new byte[256];
        for (int i = 0; i < 256; i++) all[i] = (byte) i;
        // All 256 byte values round trip through both the string and the byte forms.
        assertArrayEquals(all, Base64.decode(Base64.encodeToString(all)));
        assertArrayEquals(all, Base64.decode(Base64.encodeToBytes(all)));
        // Decoding skips CR, LF and spaces.
        assertArrayEquals("foobar".getBytes(), Base64.decode("Zm9v\r\nYmFy \n"));
        assertArrayEquals("fo".getBytes(), Base64.decode("Zm8=\n".getBytes()));
        assertEquals("", Base64.decodeToString(""));
        assertTrue(Base64.isBase64("Zm8=".getBytes()));
        // '*' is outside the alphabet.
        assertFalse(Base64.isBase64("Zm8*".getBytes()));
    }

    @Test
    public void base64Main() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures standard output; the finally block restores it even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            Base64.main(new String[] {"foobar"});
        } finally {
            System.setOut(old);
        }
        // trim drops surrounding whitespace such as a line end.
        assertEquals("Zm9vYmFy", out.toString().trim());
    }

    @Test
    public void base62() {
        // Includes a zero byte and bytes with and without the high bit.
        byte[] data = {0x12, 0x00, (byte) 0xff, 0x7f};
        assertArrayEquals(data, Base62.decode(Base62.encode(data)));
        assertEquals("AJ", Base62.encode(BigInteger.valueOf(125))); // 125 = 2*62 + 1, low digit first
        assertEquals(BigInteger.valueOf(125), Base62.decodeToInteger("AJ"));
        // null gives null, but "" gives a single zero byte.
        assertNull(Base62.decode(null));
        assertArrayEquals(new byte[] {0}, Base62.decode(""));
        // The bytes are read as unsigned, so the high bit of 0x80 does not make the number
        // negative: 0x80ff is 33023.
        assertEquals(BigInteger.valueOf(0x80ff), Base62.decodeToInteger(Base62.encode(new byte[] {(byte) 0x80, (byte) 0xff})));
        // '+' is not a Base62 digit.
        assertThrows(IllegalArgumentException.class, () -> Base62.decode("A+"));
    }

    @Test
    public void bcd() {
        // Two digits per byte, left-padded: 1234 in 3 bytes gives 00 12 34.
        assertArrayEquals(new byte[] {0x00, 0x12, 0x34}, BCD.toBytes(1234, 3));
        // 123456 has too many digits for 2 bytes, so the high "12" is dropped and 34 56 remain.
        assertArrayEquals(new byte[] {0x34, 0x56}, BCD.toBytes(123456, 2));
        // A negative number gives all zero bytes.
        assertArrayEquals(new byte[] {0, 0}, BCD.toBytes(-5, 2));
        assertEquals(1234, BCD.toInt(new byte[] {0x00, 0x12, 0x34}));
        // Offset 1 and length 1 read only 0x34, giving 34.
        assertEquals(34, BCD.toInt(new byte[] {0x12, 0x34, 0x56}, 1, 1));
        // 18 digits fill 9 bytes exactly and round trip through long.
        assertEquals(123456789012345678L, BCD.toLong(BCD.toBytes(123456789012345678L, 9)));
        // null gives 0 rather than an exception.
        assertEquals(0, BCD.toInt(null));
    }

    @Test
    public void hmacMd5MatchesRfc2202() throws Exception {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x0b);
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", hex(HmacMD5.encrypt("Hi There".getBytes(), key)));
        byte[] longKey = new byte[80]; // longer than a block: hashed first
        Arrays.fill(longKey, (byte) 0xaa);
        assertEquals("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd", hex(HmacMD5.encrypt(
            "Test Using Larger Than Block-Size Key - Hash Key First".getBytes(), longKey)));
    }
}
