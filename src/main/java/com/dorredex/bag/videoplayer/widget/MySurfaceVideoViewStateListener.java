/*
 * Callback contract whose one method reports a shown-or-hidden flag.
 */
package com.dorredex.bag.videoplayer.widget;

public interface MySurfaceVideoViewStateListener {
	public void onVisibilityChanged(boolean isShowing);
}
