package com.dorredex.bag.view.c;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 提示条的预设样式
 */
public interface DialogStyle {
	Style ALERT = Style.ALERT;
	Style INFO = Style.INFO;
	Style NORMAL = Style.CONFIRM;
}
