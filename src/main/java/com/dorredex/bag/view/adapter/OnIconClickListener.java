/*
 * Callback for an icon tap, given the adapter's type and the tapped position.
 */
package com.dorredex.bag.view.adapter;

/**
 * 图标点击接口
 */
public interface OnIconClickListener {
	public void onIconClick(int type, int index);
}
