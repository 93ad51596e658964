/*
 * Single no-argument callback fired once a piece of work ends.
 */
package com.dorredex.bag.fragment;

public interface ActionDoneCallback {
	/**
	 * 业务结束后的回调
	 */
	public void onDone();
}
