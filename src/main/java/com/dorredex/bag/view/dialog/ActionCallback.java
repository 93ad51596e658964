/*
 * Callback interface whose single method runs a caller-defined action.
 */
package com.dorredex.bag.view.dialog;

public interface ActionCallback {
	/**
	 * 回调方法
	 */
	public void onAction();

}
