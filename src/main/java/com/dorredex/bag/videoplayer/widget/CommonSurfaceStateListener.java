/*
 * Callback contract with one method that takes a shown-or-hidden flag.
 */
package com.dorredex.bag.videoplayer.widget;

public interface CommonSurfaceStateListener {

	void onVisibilityChanged(boolean isShowing);

}
