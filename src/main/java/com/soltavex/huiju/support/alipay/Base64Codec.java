/*
 * Standard Base64 codec using the A-Z, a-z, 0-9, +, / alphabet and = padding. Static tables built
 * once map sextets to characters and ASCII characters back to sextets. encode works three bytes at
 * a time and decode four characters at a time, with the final group handling padding. Null input
 * gives null, and decode returns null rather than throwing on malformed text.
 */
package com.soltavex.huiju.support.alipay;

public final class Base64Codec {
	private static final int ASCII_LIMIT = 128;
	private static final int BITS_PER_BYTE = 8;
	private static final int BITS_PER_TRIPLET = 24;
	private static final int BITS_PER_NIBBLE = 4;
	private static final int BITS_PER_PAIR = 16;
	private static final int ALPHABET_SIZE = 64;
	/**
	 * As a byte, -128 is 0x80; testing it tells whether a right shift will bring in sign-extended
	 * ones that must then be cleared.
	 */
	private static final int SIGN_BIT_MASK = -128;

	private static char PAD_CHAR = '=';

	private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
	private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

	static {
		// Init character mappings.
		int i;
		int j;
		for (i = 0; i < ASCII_LIMIT; i++) {
			// Every slot starts as 0xff, which reads back as -1 from a byte array; isBase64Char
			// treats -1 as outside the alphabet, so '=' and whitespace count as invalid.
			DECODE_TABLE[i] = (byte) 0xff;
		}

		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (i = 0, j = 26; i <= 25; i++, j++) {
			ENCODE_TABLE[j] = (char) ('a' + i);
		}
		for (i = 0, j = 52; i <= 9; i++, j++) {
			ENCODE_TABLE[j] = (char) ('0' + i);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
	}

	private static boolean isPad(char c) {
		return (c == PAD_CHAR);
	}

	private static boolean isBase64Char(char c) {
		// The bound check keeps non-ASCII characters from indexing past the 128-entry table.
		return ((c < ASCII_LIMIT) && ((DECODE_TABLE[c]) != -1));
	}

	/**
	 * 将 byte[] 编码成Base 64字符串。如果是null返回null
	 */
	public static String encode(byte[] raw) {
		if (raw == null) {
			return null;
		}

		int rawSizeInBits;
		int sextets;
		int i;
		int j = 0;
		byte currentByte1, currentByte2, currentByte3;
		byte nextSixBits, leftOverBits1, leftOverBits2;
		char[] base64;

		rawSizeInBits = raw.length * BITS_PER_BYTE;
		if (rawSizeInBits == 0) {
			return "";
		}

		// leftOverSize is 0, 8 or 16 bits, the one or two trailing bytes that do not fill a
		// triplet. Five bytes give 40 bits, which is one full group plus 16 bits, so the output is
		// 8 characters ending in one '='.
		int leftOverSize = rawSizeInBits % BITS_PER_TRIPLET;

		sextets = rawSizeInBits / BITS_PER_TRIPLET; // processing three bytes
													// (24 bits) at a time
		if (leftOverSize != 0) {
			sextets++; // and pad with '=' as needed
		}
		base64 = new char[sextets * BITS_PER_NIBBLE]; // # of chars = 4 *
														// triplets

		for (i = 0; i < rawSizeInBits / BITS_PER_TRIPLET; i++) {
			currentByte1 = raw[j++];
			currentByte2 = raw[j++];
			currentByte3 = raw[j++];

			leftOverBits1 = (byte) (currentByte2 & 0x0f); // 0000 1111
			leftOverBits2 = (byte) (currentByte1 & 0x03); // 0000 0011

			// PUT 1ST CHAR
			nextSixBits = ((currentByte1 & SIGN_BIT_MASK) == 0 ? (byte) (currentByte1 >> 2) : (byte) ((currentByte1 >> 2) ^ 0xc0));
			// The XOR clears the ones that sign extension leaves after shifting a negative byte:
			// 0x80 >> 2 is -32, and XOR 0xc0 leaves 0x20. For "Man" (77, 97, 110) the four sextets
			// are 19, 22, 5 and 46, which encode as TWFu.
			base64[i * BITS_PER_NIBBLE] = ENCODE_TABLE[nextSixBits];

			// PUT 2ND CHAR
			nextSixBits = ((currentByte2 & SIGN_BIT_MASK) == 0 ? (byte) (currentByte2 >> 4) : (byte) ((currentByte2 >> 4) ^ 0xf0));
			base64[(i * BITS_PER_NIBBLE) + 1] = ENCODE_TABLE[nextSixBits | (leftOverBits2 << 4)];

			// PUT 3RD CHAR
			nextSixBits = ((currentByte3 & SIGN_BIT_MASK) == 0 ? (byte) (currentByte3 >> 6) : (byte) ((currentByte3 >> 6) ^ 0xfc));
			base64[(i * BITS_PER_NIBBLE) + 2] = ENCODE_TABLE[nextSixBits | (leftOverBits1 << 2)];

			// PUT 4TH CHAR
			base64[(i * BITS_PER_NIBBLE) + 3] = ENCODE_TABLE[currentByte3 & 0x3f];
		}

		byte pad1, pad2;

		// With one trailing byte, its top six bits form the first character and its low two bits,
		// moved to the top of a sextet, form the second, followed by two pads; 77 alone gives 19
		// and 16, which is TQ==.
		if (leftOverSize == BITS_PER_BYTE) { // left with one byte, pad with '=='
			currentByte1 = raw[j++];
			leftOverBits2 = (byte) (currentByte1 & 0x03); // 0000 0011
			// PUT 1ST CHAR
			pad1 = (byte) ((currentByte1 & SIGN_BIT_MASK) == 0 ? (byte) (currentByte1 >> 2) : (byte) ((currentByte1 >> 2) ^ 0xc0));
			// PUT 2ND CHAR
			pad2 = leftOverBits2;

			int more = i * BITS_PER_NIBBLE;
			base64[more++] = ENCODE_TABLE[pad1];
			base64[more++] = ENCODE_TABLE[pad2 << 4];
			base64[more++] = PAD_CHAR;
			base64[more++] = PAD_CHAR;

			return new String(base64);
		}

		// Two trailing bytes yield three characters and one pad; the third character holds byte
		// 2's low four bits shifted left by two.
		if (leftOverSize == BITS_PER_PAIR) { // left with two bytes, pad with
												// '='
			currentByte1 = raw[j++];
			currentByte2 = raw[j++];
			leftOverBits1 = (byte) (currentByte2 & 0x0f); // 0000 1111
			leftOverBits2 = (byte) (currentByte1 & 0x03); // 0000 0011

			// PUT 1ST CHAR
			pad1 = (byte) ((currentByte1 & SIGN_BIT_MASK) == 0 ? (byte) (currentByte1 >> 2) : (byte) ((currentByte1 >> 2) ^ 0xc0));
			// PUT 2ND CHAR
			pad2 = (byte) ((currentByte2 & SIGN_BIT_MASK) == 0 ? (byte) (currentByte2 >> 4) : (byte) ((currentByte2 >> 4) ^ 0xf0));

			int more = i * BITS_PER_NIBBLE;
			base64[more++] = ENCODE_TABLE[pad1];
			base64[more++] = ENCODE_TABLE[pad2 | (leftOverBits2 << 4)];
			base64[more++] = ENCODE_TABLE[leftOverBits1 << 2];
			base64[more++] = PAD_CHAR;

			return new String(base64);
		}
		return new String(base64);
	}

	public static byte[] decode(String base64) {
		if (base64 == null) {
			return null;
		}
		char[] in = base64.toCharArray();
		int iLen;

		// Whitespace is compacted in place, and only the first iLen characters are read
		// afterwards, so spaces and line breaks anywhere in the input are ignored.
		iLen = stripWhitespace(in);
		if ((iLen % 4) != 0) {
			return null; // Not a valid base64 String
		}
		if (iLen == 0) {
			return new byte[0];
		}
		int ip = 0;
		int op = 0;
		int i0, i1, i2, i3; // Four input bytes.
		int o0, o1, o2; // Three output bytes.

		// Three bytes come from every four characters, and padding is trimmed later by copying
		// into a shorter array. TWFu gives 3 bytes; TQ== starts at 3 and ends as 1.
		int oLen = ((iLen * 3) / 4); // output length before padding is removed.
		byte[] out = new byte[oLen];

		// Decodes every group except the last, which may hold padding; a pad or a non-alphabet
		// character in these groups makes the whole result null.
		while (ip < iLen - 4) {
			i0 = in[ip++];
			i1 = in[ip++];
			i2 = in[ip++];
			i3 = in[ip++];
			if (!isBase64Char((char) i0) || !isBase64Char((char) i1) || !isBase64Char((char) i2)
					|| !isBase64Char((char) i3)) {
				return null; // Not valid base64 chars
			}
			i0 = DECODE_TABLE[i0];
			i1 = DECODE_TABLE[i1];
			i2 = DECODE_TABLE[i2];
			i3 = DECODE_TABLE[i3];
			o0 = (i0 << 2) | (i1 >> 4);
			o1 = ((i1 & 0xf) << 4) | ((i2 >> 2) & 0xf);
			o2 = ((i2 & 3) << 6) | i3;
			out[op++] = (byte) o0;
			out[op++] = (byte) o1;
			out[op++] = (byte) o2;
		}

		// handle the last 4 chars
		i0 = in[ip++];
		i1 = in[ip++];
		if (!isBase64Char((char) i0) || !isBase64Char((char) i1)) {
			return null; // not valid base64 chars
		}
		byte b0 = DECODE_TABLE[i0];
		byte b1 = DECODE_TABLE[i1];

		i2 = in[ip++];
		i3 = in[ip++];
		if (isBase64Char((char) i2) && isBase64Char((char) i3)) { // normal case
																	// no
																	// padding
			i2 = DECODE_TABLE[i2];
			i3 = DECODE_TABLE[i3];
			o0 = b0 << 2 | (b1 >> 4);
			o1 = ((b1 & 0xf) << 4) | ((i2 >> 2) & 0xf);
			o2 = ((i2 & 3) << 6) | i3;
			out[op++] = (byte) o0;
			out[op++] = (byte) o1;
			out[op] = (byte) o2;
		} else if (isPad((char) i2) && isPad((char) i3)) { // "==": one byte in the last group
			// The unused low bits must be zero, so only the canonical encoding is accepted. In
			// TQ==, Q is 16, whose low four bits are 0, giving 19<<2 | 1 = 77.
			if ((b1 & 0xf) != 0) { // last 4 bits should be zero
				return null;
			}
			byte[] tmp = new byte[out.length - 2];
			System.arraycopy(out, 0, tmp, 0, op);
			tmp[op] = (byte) (b0 << 2 | (b1 >> 4));
			return tmp;

		} else if (!isPad((char) i2) && isPad((char) i3)) { // "=": two bytes in the last group
			i2 = DECODE_TABLE[i2];
			if ((i2 & 3) != 0) { // last 2 bits should be zero
				return null;
			}

			byte[] tmp = new byte[out.length - 1];
			System.arraycopy(out, 0, tmp, 0, op);
			tmp[op++] = (byte) (b0 << 2 | (b1 >> 4));
			tmp[op] = (byte) (((b1 & 0xf) << 4) | ((i2 >> 2) & 0xf));
			return tmp;
		} else { // an error like "valid" -> "valy"
			return null;
		}
		return out;
	}

	/**
	 * Returns the count of characters kept; the array past that count still holds old characters
	 * and must not be read.
	 */
	private static int stripWhitespace(char[] data) {
		int bytesCopied = 0;

		if (data != null) {
			for (char element : data) {
				if (!isWhitespace(element)) {
					data[bytesCopied++] = element;
				}
			}
		}
		return bytesCopied;
	}
}
