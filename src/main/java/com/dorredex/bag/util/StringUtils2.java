/*
 * Static string helpers: the current clock time as HH:mm, millisecond durations as clock text,
 * null-or-empty checks, trimming that turns null into "", and full-width to half-width character
 * conversion.
 */
package com.dorredex.bag.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 字串处理工具类
 * 
 */
public class StringUtils2 {
	/**
	 * One formatter instance is shared by every call to getCurrentTime.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * 返回系统当前时间 例如22:20
	 */
	public static String getCurrentTime() {
		return timeFormat.format(Calendar.getInstance().getTime());
	}
	
	public static String formatDuration(long duration) {
	    // Example: 3725000 ms gives dur 3725, then sec 5, min 2 and hour 1, printed as "01:02:05";
	    // 65000 ms has no hours and prints "01:05".
	    int dur = (int)(duration / 1000);
	    int sec = dur % 60;
	    int min = (dur / 60) % 60;
	    int hour = dur / 3600;

	    String out;
	    if (hour > 0) {
	        out = String.format("%02d:%02d:%02d", hour, min, sec);
	    } else {
	        out = String.format("%02d:%02d", min, sec);

	    }
	    return out;
	}
	
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String trimOrEmpty(String str) {
		return str == null ? "" : str.trim();
	}
	
	
	/**
	 * 1、全角字符unicode编码从65281~65374 （十六进制 0xFF01 ~ 0xFF5E）
	 * 2、半角字符unicode编码从33~126 （十六进制 0x21~ 0x7E）
	 * 3、空格比较特殊，全角为 12288（0x3000），半角为 32（0x20）
	 * 4、除空格外，全角/半角按unicode编码排序在顺序上是对应的（半角 + 0xFEE0 = 全角）
	 * 
	 */
	public static String toHalfWidth(String input) {
		// Works on a copy of the characters; a null input throws NullPointerException.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				// 65248 is 0xFEE0, the offset from the doc comment: full-width 'Ａ' (U+FF21)
				// becomes 'A' (U+0041).
				c[i] = (char) (c[i] - 65248);

			}
		}
		String returnString = new String(c);

		return returnString;
	}
}
