package com.dorredex.bag.mediachooser.activity;

/**
 * 提供当前已选中的图片数
 */
public interface SelectedCountProvider {
	int getSelectedCount();
}
