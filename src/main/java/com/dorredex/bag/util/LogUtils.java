/*
 * Thin wrappers over android.util.Log. The overloads without a tag use "bag", and most pass
 * content through String.valueOf, so null is logged as "null".
 */
package com.dorredex.bag.util;

import android.util.Log;

public class LogUtils {
	/** 不带标签的日志所用的标签 */
	private static final String TAG = "bag";

	public static void debug(String tag, String content) {
		Log.d(tag, content);
	}

	public static void debug(String content) {
		Log.d(TAG, String.valueOf(content));
	}

	public static void log(String content) {
		Log.i(TAG, String.valueOf(content));
	}

	public static void log(String tag, String content) {
		Log.i(tag, String.valueOf(content));
	}

	public static void verbose(String content) {
		Log.v(TAG, String.valueOf(content));
	}

	public static void error(String content) {
		Log.e(TAG, String.valueOf(content));
	}

	public static void error(String tag, String content) {
		Log.e(tag, String.valueOf(content));
	}

	public static void error(String tag, Throwable e) {
		// A null message is logged as "null", with the throwable's stack trace attached.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
