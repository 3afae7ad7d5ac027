/*
 * Pairs of inverse conversions for socket frames: each decode undoes its encode, so a value
 * survives a round trip.
 */
package com.renvefen.util;

import java.nio.charset.StandardCharsets;

/**
 * Conversions for the socket frames: ints as 4 big-endian bytes, text as UTF-8.
 */
public class ByteUtils {

	public static byte[] int2Bytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}

	public static int bytes2Int(byte[] bytes) {
		// Masking with 0xff keeps a negative byte such as 0xFF from sign-extending over the higher
		// bytes.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
				| ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}

	public static byte[] utf2Bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String bytes2UTFString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
