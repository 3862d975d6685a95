/*
 * Converts standard Base64 one group at a time: three bytes become four characters and back again,
 * with '=' padding. It works through ALPHABET and its reverse table DECODABET, which the static
 * block fills once. encodeBase64 runs a whole array through Base64OutputStream in encoding mode.
 */
package com.rentefen.salesclient.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 标准 Base64 (RFC 4648) 字符表与编解码, 供 Base64OutputStream 使用
 */
public class Base64Codec {

    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    /**
     * 解码表: 字母 0-63, '=' 为 -1, 空白为 -5, 其余为 -9
     */
    private static final byte[] DECODABET = new byte[128];

    static {
        // Every code that is not set below stays -9, which marks it invalid.
        java.util.Arrays.fill(DECODABET, (byte) -9);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODABET[ALPHABET[i]] = (byte) i;
        }
        DECODABET['='] = -1;
        DECODABET[' '] = DECODABET['\t'] = DECODABET['\n'] = DECODABET['\r'] = DECODABET['\f'] = -5;
    }

    public static byte[] getDecodabet(int options) {
        return DECODABET;
    }

    /**
     * 将 numSigBytes (1-3) 个字节编码为 4 个字符, 不足处以 '=' 补齐
     */
    public static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
        // Missing bytes count as zero, and output place i is a letter only while i <= numSigBytes.
        // One byte 'M' (0x4D) gives bits 0x4D0000, whose six-bit groups 19 and 16 give "TQ", so
        // the result is "TQ==".
        int bits = (threeBytes[0] & 0xFF) << 16
                | (numSigBytes > 1 ? (threeBytes[1] & 0xFF) << 8 : 0)
                | (numSigBytes > 2 ? threeBytes[2] & 0xFF : 0);
        for (int i = 0; i < 4; i++) {
            b4[i] = i <= numSigBytes ? ALPHABET[(bits >>> (18 - 6 * i)) & 0x3F] : (byte) '=';
        }
        return b4;
    }

    /**
     * 将 4 个字符解码, 返回写入 destination 的字节数
     */
    public static int decode4to3(byte[] source, int srcOffset, byte[] destination, int destOffset, int options) {
        // Reads characters until '=' or until four have been read; n characters before the padding
        // give n-1 bytes, so "TQ==" yields the one byte 0x4D and returns 1.
        int bits = 0;
        int chars = 0;
        for (int i = 0; i < 4 && source[srcOffset + i] != '='; i++, chars++) {
            bits |= DECODABET[source[srcOffset + i]] << (18 - 6 * i);
        }
        for (int i = 0; i < chars - 1; i++) {
            destination[destOffset + i] = (byte) (bits >>> (16 - 8 * i));
        }
        return chars - 1;
    }

    public static String encodeBase64(byte[] source) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Option 1 makes the stream encode, as Base64OutputStreamTest shows; toString runs only
        // after the stream is closed, so it sees everything the stream writes.
        try (Base64OutputStream out = new Base64OutputStream(bytes, 1)) {
            out.write(source);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toString();
    }
}
