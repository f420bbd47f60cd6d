package com.landatro.javase.util;

import java.io.UnsupportedEncodingException;

/**
 * Form (application/x-www-form-urlencoded) encoding: letters, digits and ".-*_" are kept, a space
 * becomes '+', every other byte of the text in the given encoding becomes %XX.
 *
 */
public class URLEncoder {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        // A null string throws NullPointerException; an unknown encoding name throws
        // UnsupportedEncodingException.
        byte[] bytes = s.getBytes(enc);
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0-255 keeps bytes above 0x7F from going negative before HEX is indexed.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                || b == '.' || b == '-' || b == '*' || b == '_')
            {
                sb.append((char) b);
            } else if (b == ' ') {
                sb.append('+');
            } else {
                // Two uppercase hex digits per byte: 0xE9 gives %E9, and '/' gives %2F.
                sb.append('%').append(HEX[b >> 4]).append(HEX[b & 0xF]);
            }
        }
        return sb.toString();
    }
}
