/*
 * Helpers that write numbers, strings and fill values into byte arrays and read UTF-16LE text
 * back. The number encoders put the lowest byte first, and no method keeps state between calls.
 */
package com.dalvavio.jbase;

import java.io.UnsupportedEncodingException;

/**
 * Class with some byte mangling utilities.
 *
 */
public final class ByteUtils {

    /**
     * Adds the value to the first byte and carries on to the next byte while the sum is zero.
     */
    static void addToByteArray(final byte[] array, final int value) {
        for (int i = 0; i < array.length; i++) {
            // The test uses the int sum, not the stored byte, so a carry happens only when the
            // byte held exactly -value, and each carried-into byte gets value added again: {-1, 5}
            // with value 1 becomes {0, 6}, while 127 + 1 stores -128 and stops.
            final int sum = array[i] + value;
            array[i] = (byte) sum;
            if (sum != 0) {
                break;
            }
        }
    }

    /**
     * Decodes a UTF-16LE string, stopping at the first null character; returns null on error.
     */
    public static String readUtf16String(final byte[] buffer, final int offset, final int length) {
        try {
            int len = length;
            for (int i = offset; i < offset + len; i += 2) {
                if (buffer[i] == 0 && buffer[i + 1] == 0) {
                    // Cuts the length to the bytes before the first all-zero code unit: bytes 41
                    // 00 00 00 with length 4 give len 2 and the string "A".
                    len = i - offset;
                    break;
                }
            }
            return new String(buffer, offset, len, "UTF-16LE");
        } catch (UnsupportedEncodingException | IndexOutOfBoundsException | NullPointerException e) {
            // A null buffer, or a range that reads past the array end, returns null instead of
            // throwing.
            return null;
        }
    }

    public static byte[] toUtf16Bytes(String s) {
        if (s == null)
            return null;

        try {
            return s.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static byte[] intToBytes(final int value) {
        final byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++) {
            // Byte i keeps the low 8 bits of value divided by 256^i, so 258 gives 02 01 00 00.
            result[i] = (byte) (value / (1 << i * Byte.SIZE));
        }
        return result;
    }

    static byte[] longToBytes(final long value) {
        final byte[] result = new byte[8];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (value / (1L << i * Byte.SIZE));
        }
        return result;
    }

    static byte[] shortToBytes(final short value) {
        final byte[] result = new byte[2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (value / (1 << i * Byte.SIZE));
        }
        return result;
    }

    static void fillBytes(final byte[] buffer, final byte value) {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = value;
        }
    }

    public static void clearBytes(final byte[] buffer) {
        if (buffer != null) {
            fillBytes(buffer, (byte) 0);
        }
    }
}
