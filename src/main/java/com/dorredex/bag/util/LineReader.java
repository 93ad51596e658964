/*
 * Reads one line from a byte stream, stopping at \n, \r, \r\n or end of stream, and widens each
 * byte to a char without charset decoding.
 */
package com.dorredex.bag.util;

import java.io.IOException;
import java.io.PushbackInputStream;

public class LineReader {
	/**
	 * 读取一行；流已结束且没有读到字符时返回 null
	 */
	public static String readLine(PushbackInputStream input) throws IOException {
		char[] lineBuffer;
		char[] buf = lineBuffer = new char[128];
		int room = buf.length;
		int offset = 0;
		int c;
		loop: while (true) {
			switch (c = input.read()) {
				case -1:
				case '\n':
					break loop;

				// After a \r, a following \n is consumed with it; any other byte is pushed back so
				// the next call starts with it.
				case '\r':
					int c2 = input.read();
					if ((c2 != '\n') && (c2 != -1)) {
						input.unread(c2);
					}
					break loop;

				default:
					// When the buffer is full it is replaced by one 128 chars longer: at offset
					// 128 the new length is 256 and room becomes 127, one less because the current
					// char is written at once.
					if (--room < 0) {
						lineBuffer = new char[offset + 128];
						room = lineBuffer.length - offset - 1;
						System.arraycopy(buf, 0, lineBuffer, 0, offset);
						buf = lineBuffer;
					}
					buf[offset++] = (char) c;
					break;
			}
		}
		// Null only when end of stream comes before any character; an empty line followed by more
		// data returns an empty string.
		if ((c == -1) && (offset == 0)) {
			return null;
		}
		return String.copyValueOf(lineBuffer, 0, offset);
	}
}
