package com.dorredex.bag.im.util;

/**
 * The app's string helpers plus the few the IM code uses.
 */
public class StringUtils2 extends com.dorredex.bag.util.StringUtils2 {

	/**
	 * Null or the empty string after toString counts as empty; numbers are never empty.
	 */
	public static boolean isNotEmpty(Object obj) {
		return obj != null && obj.toString().length() > 0;
	}

	/**
	 * Null becomes "", anything else is returned as it is.
	 */
	public static String normalize(String str) {
		return str == null ? "" : str;
	}

	/**
	 * True for a string with at least one non-blank character that is not the text "null".
	 */
	public static boolean hasContent(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	/**
	 * "user@host/resource" gives "user"; a jid without "@" comes back whole.
	 */
	public static String parseName(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at < 0 ? jid : jid.substring(0, at);
	}
}
