/*
 * Callback that ShakeDetector calls when its computed shake speed reaches the threshold.
 */
package com.dorredex.bag.view.dialog;

public interface ShakeCallback {
	
	public void onShake();
}
