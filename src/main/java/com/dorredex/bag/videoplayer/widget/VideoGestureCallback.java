/*
 * Callbacks that a VideoGestureController fires for volume and brightness drags, pinch scaling,
 * taps, long press, scroll start and touch release.
 */
package com.dorredex.bag.videoplayer.widget;

/**
 * 
 * @Description: 视频-手势-回调
 */
public interface VideoGestureCallback {
	public void onVolumeScroll(float percent);

	public void onBrightnessScroll(float percent);

	public void onTouchRelease();

	public void onScaleStateChanged(float scale, int type);

	public void onSingleTap();

	public void onDoubleTap();

	public void onLongPress();

	public void onScrollStart();
}
