package com.dorredex.bag.mediachooser.activity;

/**
 * 图片的选中状态变化后回调
 */
public interface OnSelectionChangeListener {
	void onSelectionChanged();
}
