/*
 * Encodes bytes into Base64 text and decodes it back. The static blocks build the 64-character
 * alphabet and then a 128-entry reverse table from it, so the two always agree. encodeBlock does
 * all the encoding, and the chunked variants wrap its output in 76-character lines.
 * decodeCharsPrefix does all the decoding, after optional whitespace stripping.
 */
package com.evrinix.duola.utils;

/**
 * Base64 codec over the standard alphabet (A-Z, a-z, 0-9, '+', '/') with '=' padding. encode emits
 * one unbroken line.
 */
public final class Base64Coder {

	/**
	 * Read once at class load; only the chunked encoders use it.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");
	/**
	 * The index is the 6-bit value, filled in order: A-Z (0-25), a-z (26-51), 0-9 (52-61), then
	 * '+' as 62 and '/' as 63.
	 */
	private static final char[] alphabet = new char[64];

	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++)alphabet[i++] = c;
		for (char c = 'a'; c <= 'z'; c++)alphabet[i++] = c;
		for (char c = '0'; c <= '9'; c++)alphabet[i++] = c;
		alphabet[i++] = '+';
		alphabet[i++] = '/';
	}

	private static final byte[] decodeTable;
	static {
		decodeTable = new byte[128];
		for (int i = 0; i < decodeTable.length; i++)decodeTable[i] = -1;
		// Maps an ASCII code to its 6-bit value. Every other entry stays -1, so decoding rejects
		// it. Lookups need codes below 128, which is checked before indexing.
		for (int i = 0; i < 64; i++)decodeTable[alphabet[i]] = (byte) i;
	}

	private Base64Coder() {
	}

	public static String encodeString(String s) {
		// The bytes use the platform default charset, as does decodeString, so both sides must
		// share it to round-trip text.
		return new String(encode(s.getBytes()));
	}

	private static String encodeChunked(byte[] in) {
		int iOff = 0;
		int iLen = in.length;

		String lineSeparator = Base64Coder.lineSeparator;
		int blockLen = 57;

		// 57 input bytes encode to exactly 76 characters, so each line holds one block. Every
		// line, including the last, ends with the separator.
		int lines = (iLen+blockLen-1) / blockLen;
		// For 100 input bytes, lines=(100+56)/57=2, and bufLen is 34*4=136 characters plus two
		// separators.
		int bufLen = ((iLen+2)/3)*4 + lines*lineSeparator.length();
		StringBuilder buf = new StringBuilder(bufLen);

		int ip = 0;
		while (ip < iLen) {
			int l = Math.min(iLen-ip, blockLen);
			buf.append(encodeBlock(in, iOff+ip, l));
			buf.append(lineSeparator);
			ip += l;
		}
		return buf.toString();
	}

	/**
	 * Gives the same output as encodeChunked, but reads only the first iLen bytes and takes the
	 * separator from the caller.
	 */
	private static String encodeLines(byte[] in, int iLen, String lineSeparator) {
		int iOff = 0;
		int blockLen = 57;

		int lines = (iLen+blockLen-1) / blockLen;
		int bufLen = ((iLen+2)/3)*4 + lines*lineSeparator.length();
		StringBuilder buf = new StringBuilder(bufLen);

		int ip = 0;
		while (ip < iLen) {
			int l = Math.min(iLen-ip, blockLen);
			buf.append(encodeBlock(in, iOff+ip, l));
			buf.append(lineSeparator);
			ip += l;
		}
		return buf.toString();
	}

	public static char[] encode(byte[] in) {
		return encodeBlock(in, 0, in.length);
	}

	private static char[] encodeBytes(byte[] in, int iLen) {
		return encodeBlock(in, 0, iLen);
	}

	private static char[] encodeBlock(byte[] in, int iOff, int iLen) {
		// Counts the characters that carry data. For iLen=4 this is (16+2)/3=6 of ((4+2)/3)*4=8,
		// so two '=' follow.
		int oDataLen = (iLen*4+2)/3;
		// Rounded up to whole 4-character groups: 1 byte gives 4 characters, 3 bytes give 4 and 4
		// bytes give 8.
		char[] out = new char[((iLen+2)/3)*4];

		int ip = iOff;
		int iEnd = iOff + iLen;
		int op = 0;
		int i0, i1, i2, o0, o1, o2, o3;
		while (ip < iEnd) {
			// Masking with 0xff turns a signed byte such as -1 into 255 before shifting.
			i0 = in[ip++] & 0xff;
			// Bytes past the end count as 0, and the padding check below replaces their characters
			// with '='.
			i1 = ip < iEnd ? in[ip++] & 0xff : 0;
			i2 = ip < iEnd ? in[ip++] & 0xff : 0;
			o0 = i0 >>> 2;
			o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			// Splits 24 bits into four 6-bit indexes. Bytes 65, 66, 67 give 16, 20, 9, 3, which
			// map to "QUJD".
			o3 = i2 & 0x3f;
			out[op++] = alphabet[o0];
			out[op++] = alphabet[o1];
			// positions past the data length are padded with '='
			out[op] = op < oDataLen ? alphabet[o2] : '=';
			op++;
			out[op] = op < oDataLen ? alphabet[o3] : '=';
			op++;
		}
		return out;
	}

	public static String decodeString(String s) {
		return new String(decode(s));
	}
	/**
	 * Drops only space, CR, LF and tab; any other stray character still fails in
	 * decodeCharsPrefix.
	 */
	private static byte[] decodeStripped(String s) {
		char[] chr = new char[s.length()];
		int j = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case ' ': case '\r': case '\n': case '\t': break;
				default: chr[j++] = c;
			}
		}
		return decodeCharsPrefix(chr, j);
	}
	public static byte[] decode(String s) {
		// No whitespace is stripped, so chunked output with line breaks throws here;
		// decodeStripped handles that case.
		char[] cs = s.toCharArray();
		return decodeCharsPrefix(cs, cs.length);
	}
	private static byte[] decodeChars(char[] in) {
		return decodeCharsPrefix(in, in.length);
	}

	private static byte[] decodeCharsPrefix(char[] in, int iLen) {
		// Whitespace is not skipped here, so the raw length must already be a multiple of 4.
		// decodeStripped drops spaces, tabs, CR and LF first.
		if (iLen%4 != 0)throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		while (iLen > 0 && in[iLen-1] == '=')iLen--;
		// For example, "QUJD" (iLen 4) gives 3 bytes, and "QUI=" trimmed to iLen 3 gives 9/4=2
		// bytes.
		int oLen = (iLen*3) / 4;
		// All trailing '=' were trimmed, so the input "====" leaves iLen at 0 and returns an empty
		// array.
		byte[] out = new byte[oLen];
		int ip = 0;
		int iEnd = iLen;
		int op = 0;
		while (ip < iEnd) {
			int i0 = in[ip++];
			// The second character may lie past the trimmed length, but it is still inside the
			// array because only '=' were trimmed. A lone leftover character therefore pairs with
			// '=', which the table rejects, so "A===" throws.
			int i1 = in[ip++];
			// Chars missing from the final group count as 'A' (value 0). The op<oLen checks below
			// drop the surplus bytes.
			int i2 = ip < iEnd ? in[ip++] : 'A';
			int i3 = ip < iEnd ? in[ip++] : 'A';
			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			int b0 = decodeTable[i0];
			int b1 = decodeTable[i1];
			int b2 = decodeTable[i2];
			int b3 = decodeTable[i3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			int o0 = (b0 <<2) | (b1>>>4);
			int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
			int o2 = ((b2 & 3)<<6) | b3;
			out[op++] = (byte)o0;
			// The last group writes only the bytes that fit within oLen: "QUI=" gives 2 bytes and
			// drops the third.
			if (op<oLen) out[op++] = (byte)o1;
			if (op<oLen) out[op++] = (byte)o2;
		}
		return out;
	}
}
