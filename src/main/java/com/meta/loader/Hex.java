/*
 * Formats numbers and byte arrays as hexadecimal text, and reads little-endian unsigned 16- and
 * 32-bit values from byte arrays. The int and long overloads split the value into big-endian bytes
 * and pass them to the byte-array formatter. That formatter emits two digits per byte, in upper or
 * lower case.
 */
package com.meta.loader;

public class Hex {

    private static final char[] hexDigitsUpper = "0123456789ABCDEF".toCharArray();
    private static final char[] hexDigitsLower = "0123456789abcdef".toCharArray();

    public static String hex(int value) {
        return hex(value, false);
    }

    /**
     * Most significant byte first, and every byte is kept, so 0x1A2B gives "00001A2B" and -1 gives
     * "FFFFFFFF".
     */
    public static String hex(int value, boolean lower) {
        byte[] buff = new byte[4];
        buff[3] = (byte) (value & 0xFF);
        buff[2] = (byte) (value >> 8 & 0xFF);
        buff[1] = (byte) (value >> 16 & 0xFF);
        buff[0] = (byte) (value >> 24 & 0xFF);
        return hex(buff, lower);
    }

    public static String hex(long value) {
        return hex(value, false);
    }

    public static String hex(long value, boolean lower) {
        byte[] buff = new byte[8];
        buff[7] = (byte) (value & 0xFF);
        buff[6] = (byte) (value >> 8 & 0xFF);
        buff[5] = (byte) (value >> 16 & 0xFF);
        buff[4] = (byte) (value >> 24 & 0xFF);
        buff[3] = (byte) (value >> 32 & 0xFF);
        buff[2] = (byte) (value >> 40 & 0xFF);
        buff[1] = (byte) (value >> 48 & 0xFF);
        buff[0] = (byte) (value >> 56 & 0xFF);
        return hex(buff, lower);
    }

    public static String hex(byte[] bytes) {
        return hex(bytes, false);
    }

    public static String hex(byte[] bytes, boolean lower) {
        char[] hex = (lower ? hexDigitsLower : hexDigitsUpper);
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; ++j) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, which indexes the table
            // as "FF" instead of going out of range.
            int v = bytes[j] & 0xFF;
            chars[j * 2] = hex[v >> 4 & 0xF];
            chars[j * 2 + 1] = hex[v & 0xF];
        }
        return new String(chars);
    }

    /**
     * Reads four bytes little-endian and masks the result into a long, so values above
     * Integer.MAX_VALUE stay positive: bytes {0x01, 0, 0, 0x80} give 0x80000001. With fewer than
     * four bytes from position it returns 0, which looks the same as a real zero.
     */
    public static long toU32(byte[] data, int position) {
        if (data.length - position < 4) {
            return 0;
        }
        int n1 = (0xFF & data[position]);
        int n2 = (0xFF & data[position + 1]) << 8;
        int n3 = (0xFF & data[position + 2]) << 16;
        int n4 = (0xFF & data[position + 3]) << 24;
        return (n1 | n2 | n3 | n4) & 0xFFFFFFFFL;
    }

    /**
     * Little-endian: bytes {0x34, 0x12} give 0x1234 (4660). With fewer than two bytes from
     * position it returns 0.
     */
    public static int toU16(byte[] data, int position) {
        if (data.length - position < 2) {
            return 0;
        }
        int n1 = (0xFF & data[position]);
        int n2 = (0xFF & data[position + 1]) << 8;
        return (n1 | n2) & 0x0000FFFF;
    }
}
