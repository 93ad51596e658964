package com.dorredex.bag.util;

import android.util.Log;

public class LogUtils {

	/**
	 * Debug level only. The tag and content are passed to Log unchanged.
	 */
	public static void debug(String tag, String content) {
		Log.d(tag, content);
	}
}
