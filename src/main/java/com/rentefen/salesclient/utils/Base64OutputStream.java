/*
 * Filter stream that Base64-encodes or decodes bytes as they are written, with the direction
 * chosen by option bit 1. Input is gathered in a small buffer, 3 bytes when encoding or 4
 * characters when decoding, and each full group is converted by Base64Codec through encodedBuffer
 * and written to the wrapped stream. Encoding can add a newline after every 76 output characters.
 * flushBuffer writes a final partial group, and close calls it before closing the wrapped stream.
 */
package com.rentefen.salesclient.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {

    /**
     * 缓冲区中已写入的字节数
     */
    private int bufferPos;

    /**
     * 换行长度
     */
    private int lineLength;

    /**
     * 是否换行
     */
    private boolean breakLines;

    /**
     * 当前使用的解码字符集解码字符表,键为解码字符,值为ascii二进制数值
     */
    private byte[] decodabet;

    /**
     * 编码或解码
     */
    private boolean encode;

    /**
     * Buffer for decoding or encoding.
     */
    private byte[] buffer;

    /**
     * Group size: 3 when encoding, 4 when decoding; filling the buffer triggers one conversion.
     */
    private int bufferLength;

    /**
     * 是否忽略解码操作
     */
    private boolean passThrough;

    /**
     * Scratch array for both directions, holding the 4 encoded characters or up to 3 decoded bytes
     * of one group.
     */
    private byte[] encodedBuffer;

    /**
     * Passed unchanged to every Base64Codec call.
     */
    private int options;

    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        // 选项位 8: 换行, 位 1: 编码
        this.breakLines = (options & 8) != 0;
        this.encode = (options & 1) != 0;
        this.bufferLength = (encode ? 3 : 4);
        this.buffer = new byte[this.bufferLength];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.passThrough = false;
        this.encodedBuffer = new byte[4];
        this.options = options;

        this.decodabet = Base64Codec.getDecodabet(options);
    }

    /**
     * 编码输出Buffer流
     */
    public void flushBuffer() throws IOException {
        // In decode mode, leftover characters mean the input length was not a multiple of four, so
        // the stream throws rather than drop them.
        if (this.bufferPos > 0) {
            // 编码缓冲区中剩余的字节
            if (this.encode) {
                this.out.write(Base64Codec.encode3to4(encodedBuffer, this.buffer, this.bufferPos, this.options));
                this.bufferPos = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }
    }


    /**
     * 关闭流
     */
    public void close() throws IOException {
        try {
            this.flushBuffer();
        } finally {
            super.close();
        }
        // After close the buffer and target are null, so later writes fail.
        this.buffer = null;
        this.out = null;
    }

    /**
     * 写入一个字节到缓冲区
     */
    public void write(int theByte) throws IOException {
        if (this.passThrough) {
            this.out.write(theByte);
            return;
        }

        if (this.encode) {
            this.buffer[this.bufferPos++] = (byte) theByte;
            if (this.bufferPos >= this.bufferLength) {
                this.out.write(Base64Codec.encode3to4(this.encodedBuffer, this.buffer, this.bufferLength, this.options));
                this.lineLength += 4;
                // 每行最多 76 个字符, 之后写入换行符
                if ((this.breakLines) && (this.lineLength >= 76)) {
                    // 10 is the newline byte; lineLength counts output characters, so the break
                    // comes after 19 groups of 4, which is 76.
                    this.out.write(10);
                    this.lineLength = 0;
                }
                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] > -5) {
            // The byte is masked to 7 bits to index the decode table; entries above -5 are
            // buffered, entries equal to -5 are skipped, and lower entries throw below.
            this.buffer[(this.bufferPos++)] = (byte) theByte;
            if (this.bufferPos >= this.bufferLength) {
                // decode4to3 returns the number of decoded bytes, and only that many are written.
                int len = Base64Codec.decode4to3(this.buffer, 0, this.encodedBuffer, 0, this.options);
                this.out.write(this.encodedBuffer, 0, len);
                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] != -5) {
            throw new IOException("Invalid character in Base64 data.");
        }
    }

    /**
     * 将某数组的某一段数据写入到缓冲区
     */
    public void write(byte[] theBytes, int off, int len) throws IOException {
        if (this.passThrough) {
            this.out.write(theBytes, off, len);
            return;
        }
        // Each byte goes through the single-byte path, so grouping and line breaks continue
        // correctly across calls.
        for (int i = 0; i < len; i++)
            write(theBytes[(off + i)]);
    }
}
