/*
 * Listener notified with the new checked state when a toggle changes.
 */
package com.dorredex.bag.view.custom;

public interface ToggleCallback {
	 
	 public  void onStateChanged(boolean isChecked);
}
