/*
 * Callback pair marking when a load starts and when it finishes.
 */
package com.dorredex.bag.fragment;

public interface LoadStateListener {
	public void onLoadStart();
	public void onLoadFinish();
}
