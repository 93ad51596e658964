/*
 * Single callback fired when processing finishes, for example after a feedback send.
 */
package com.dorredex.bag.fragment;

public interface ResultCallback {
	/**
	 * 业务处理结束回调
	 */
	public void onResult();
}
