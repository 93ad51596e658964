package com.dorredex.bag.view.c;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 自定义提示条样式；背景色取颜色值
 */
public class ToastStyle extends Style.Builder {

	@Override
	public Style.Builder setBackgroundColor(int color) {
		return setBackgroundColorValue(color);
	}
}
