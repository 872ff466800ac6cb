/*
 * Encodes each group of three bytes as four characters. An empty array gives an empty string.
 */
package org.privofen.util;

/**
 * Base64 encoding (RFC 2045 alphabet, padded with '=').
 */
public class Base64 {

	private static final char[] ALPHABET =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encodeBytes(byte[] source) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < source.length; i += 3) {
			// Masking with 0xff maps a signed byte into 0..255, so byte -1 becomes 255 before
			// shifting.
			int b0 = source[i] & 0xff;
			int b1 = i + 1 < source.length ? source[i + 1] & 0xff : 0;
			int b2 = i + 2 < source.length ? source[i + 2] & 0xff : 0;
			sb.append(ALPHABET[b0 >> 2]);
			sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
			// With a single byte 0x4D left over, b1 and b2 are 0, giving 'T' and 'Q' followed by
			// two padding signs: "TQ==".
			sb.append(i + 1 < source.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
			sb.append(i + 2 < source.length ? ALPHABET[b2 & 0x3f] : '=');
		}
		return sb.toString();
	}
}
