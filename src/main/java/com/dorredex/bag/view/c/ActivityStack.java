package com.dorredex.bag.view.c;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 页面内提示条（Crouton）：在指定的布局里显示一段文字
 */
public final class ActivityStack {

	private ActivityStack() {
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		return Crouton.makeText(activity, text, style, viewGroupResId);
	}

	public static Crouton make(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		return Crouton.makeText(activity, text, style, viewGroupResId);
	}

	public static Crouton show(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		return Crouton.makeText(activity, text, style, viewGroupResId);
	}

	public static void showText(Activity activity, CharSequence text, Style style, int viewGroupResId,
			Configuration configuration) {
		Crouton.showText(activity, text, style, viewGroupResId, configuration);
	}

	/** 取消所有等待显示和正在显示的提示条 */
	public static void clear() {
		Crouton.cancelAllCroutons();
	}

	public static void clearAll() {
		Crouton.cancelAllCroutons();
	}
}
