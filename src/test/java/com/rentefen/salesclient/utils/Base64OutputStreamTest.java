/*
 * Checks Base64OutputStream against java.util.Base64. Option 1 encodes, 1|8 also breaks lines, and
 * 0 decodes, rejecting bad characters and missing padding.
 */
package com.rentefen.salesclient.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

public class Base64OutputStreamTest {

	/**
	 * The bytes are read only after the stream is closed, so anything written or thrown on close
	 * counts.
	 */
	private static byte[] run(byte[] input, int options) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (Base64OutputStream out = new Base64OutputStream(bytes, options)) {
			out.write(input);
		}
		return bytes.toByteArray();
	}

	@Test
	public void encodesLikeTheStandardAndDecodesBack() throws IOException {
		for (int length = 4; length <= 6; length++) { // one, two and three bytes left over
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++) {
				// The values wrap past 0xFF, so the data mixes high-bit bytes, starting with 0xF0,
				// with low ones such as 0x15.
				data[i] = (byte) (0xF0 + 37 * i);
			}
			String encoded = new String(run(data, 1));
			assertEquals(Base64.getEncoder().encodeToString(data), encoded);
			assertArrayEquals(data, run(encoded.getBytes(), 0));
		}
	}

	@Test
	public void breaksLinesAt76AndDecodesAcrossThem() throws IOException {
		byte[] data = new byte[60];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		// Sixty bytes make 80 characters, so exactly one line break falls after character 76.
		String encoded = new String(run(data, 1 | 8));
		assertEquals(Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data), encoded);
		assertEquals(76, encoded.indexOf('\n'));
		assertArrayEquals(data, run(encoded.getBytes(), 0));
	}

	@Test
	public void decodingRefusesInvalidCharactersAndUnpaddedInput() {
		IOException invalid = assertThrows(IOException.class, () -> run("QU*J".getBytes(), 0));
		assertEquals("Invalid character in Base64 data.", invalid.getMessage());
		// Six characters leave a group of two without '=' after "QUJD".
		IOException unpadded = assertThrows(IOException.class, () -> run("QUJDRA".getBytes(), 0));
		assertEquals("Base64 input not properly padded.", unpadded.getMessage());
	}
}
