package com.dorredex.bag.view.widget;

/**
 * 触摸对焦的结果
 */
enum FocusState {
	NONE, FOCUSED, FOCUSFAIL
}
