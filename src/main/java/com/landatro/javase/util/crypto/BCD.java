package com.landatro.javase.util.crypto;

/**
 * the utility class can translate data format between byte array and numeric value.
 * BCD: binary-coded decimal(binary of decimal digit).
 */
public class BCD {
    /**
     * Translates int value into byte array with given length.
     * @param i given int value.
     * @param len given length.
     * @return byte array.
     */
    public static final byte[] toBytes(int i, int len) {
        return toBytes((long) i, len);
    }

    /**
     * Translates long value into byte array with given length.
     * Translates decimal to byte array.
     * @param l given long value.
     * @param len given length.
     * @return byte array.
     */
    public static final byte[] toBytes(long l, int len) {
        // Two decimal digits per byte, tens in the high nibble and units in the low one, filled
        // from the last byte backwards. E.g. toBytes(1234, 3) gives {0x00, 0x12, 0x34}. Digits
        // that do not fit in len bytes are dropped, and zero or negative values give all zero
        // bytes.
        byte bytes[] = new byte[len];
        int i = len - 1;
        for (; i >= 0; i--) {
            if (l > 0) {
                int d = (int) (l % 100);
                l /= 100;
                int d1 = (d / 10) << 4 & 0xF0;
                int d2 = d % 10;
                bytes[i] = (byte)(d1 + d2);
            } else {
                bytes[i] = 0x00;
            }
        }

        return bytes;
    }

    public static final int toInt(byte b) {
        // The nibbles are not checked to be below 10. E.g. 0x12 gives 12.
        int d1 = ((b >> 4) & 0x0F);
        int d2 = (b & 0x0F);

        int d = d1 * 10 + d2;
        return d;
    }

    /**
     * Translates byte array into int value.
     * @param bytes given byte array.
     * @return int value.
     */
    public static final int toInt(byte bytes[]) {
        return bytes != null ? toInt(bytes, 0, bytes.length) : 0;
    }

    /**
     * Translates byte array into int value.
     * Translates byte array to decimal.
     * @param bytes given byte array.
     * @param offset start position.
     * @param len translate length.
     * @return int value.
     */
    public static final int toInt(byte bytes[], int offset, int len) {
        if (bytes == null) {
            return 0;
        }

        int result = 0;
        byte b;
        int i = offset;
        int size = offset + len;
        // Each byte adds two decimal digits, e.g. {0x12, 0x34} gives 1234. More than four bytes
        // can exceed the int range and wrap.
        for (; i < size; i++) {
            b = bytes[i];
            result = result * 100 + toInt(b);
        }

        return result;
    }

    /**
     * Translates byte array into long value.
     * @param bytes given byte array.
     * @return long value.
     */
    public static final long toLong(byte bytes[]) {
        return bytes != null ? toLong(bytes, 0, bytes.length) : 0;
    }

    /**
     * Translates byte array into long value.
     * @param bytes given byte array.
     * @param offset start position.
     * @param len translate length.
     * @return long value.
     */
    public static final long toLong(byte bytes[], int offset, int len) {
        if (bytes == null) {
            return 0;
        }

        long result = 0L;
        int i = offset;
        int size = i + len;
        byte b;
        for (; i < size; i++) {
            b = bytes[i];
            // Up to nine bytes (18 digits) always fit in a long.
            result = result * 100 + toInt(b);
        }

        return result;
    }
}
