/*
 * Declares two parameterless notification hooks, onUpdateStart and onFinish, that implementers
 * supply.
 */
package com.dorredex.bag.callback;

public interface UpdateCallback {

	void onUpdateStart();
	
	void onFinish();
}
