/*
 * Transforms text by XOR-ing each UTF-8 byte with every key byte in turn. It then turns the bytes
 * back into a string and replaces fixed substrings, such as "#" with "category".
 */
package com.dorredex.bag.util;

import java.nio.charset.Charset;

public class XorCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static byte[] xorKey = "".getBytes(UTF8);

	/**
	 * 异或解码跟编码是通一个方法
	 */
	public static String xorText(String msg) {
		byte[] bs = msg.getBytes(UTF8);
		for (int i = 0, len = bs.length; i < len; i++) {
			// Applying several key bytes in turn equals one XOR with their combined XOR, so 0x0F
			// then 0xF0 acts like 0xFF.
			for (byte c : xorKey) {
				bs[i] ^= c;
			}
		}
		msg = new String(bs);
		msg = msg.replace("", "bagserver");
		msg = msg.replace("#", "category");
		return new String(msg);
	}
}
