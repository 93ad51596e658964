package com.dorredex.bag.view.c;

import de.keyboardsurfer.android.widget.crouton.Configuration;

/**
 * 提示条的显示配置（时长等）
 */
public class ToastBuilder extends Configuration.Builder {
}
